package com.lorvarel.Snaggingapplication.Model.Lock;

import d.h.e.w.a_2;

import java.util.List;

/**
 * The empty body only fixes List<RoomType> as the superclass type argument, which stays readable
 * at runtime.
 */
public final class RoomTypeConvertor$1 extends a_2<List<RoomType>> {
}
