package com.lorvarel.Snaggingapplication.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorvarel.Snaggingapplication.Model.Lock.Checklist;
import com.lorvarel.Snaggingapplication.Model.Lock.RoomType;
import com.lorvarel.Snaggingapplication.Model.Lock.RoomTypeConvertor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ModelRulesTest {

    private static RoomType roomType(int id, String locked) {
        RoomType roomType = new RoomType();
        roomType.id = id;
        roomType.isLocked = locked;
        // Each room type carries one checklist, so the round trip covers the nested list too.
        roomType.checklists = new ArrayList<>(Collections.singletonList(new Checklist()));
        return roomType;
    }

    @Test
    public void roomTypeConvertorRoundTripsTheLockColumn() {
        List<RoomType> roomTypes = new ArrayList<>();
        roomTypes.add(roomType(3, "yes"));
        roomTypes.add(roomType(4, "no"));

        String column = RoomTypeConvertor.fromList(roomTypes);
        List<RoomType> back = RoomTypeConvertor.fromString(column);

        assertEquals(roomTypes, back);
        assertEquals("yes", back.get(0).isLocked);
        // A null column gives null, not an empty list.
        assertNull(RoomTypeConvertor.fromString(null));
    }
}
