package com.lorvarel.Snaggingapplication.Model.Lock;

import d.h.e.w.a_2;

import java.util.List;

/**
 * Like its sibling class, its only content is the List<RoomType> type argument on its superclass.
 */
public final class RoomTypeConvertor$2 extends a_2<List<RoomType>> {
}
