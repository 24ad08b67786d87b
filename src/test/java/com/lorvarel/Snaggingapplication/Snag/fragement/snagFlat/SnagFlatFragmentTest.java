package com.lorvarel.Snaggingapplication.Snag.fragement.snagFlat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvarel.Snaggingapplication.OfflineServices.SnagRoomDataBase;
import com.lorvarel.Snaggingapplication.R;
import com.lorvarel.Snaggingapplication.Snag.fragement.LevelScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnagFlatFragmentTest extends LevelScreens {

    @Test
    public void showsUnitCountsOfTheLevelAndOpensAUnit() {
        signInAs("inspector@snag.example");
        Bundle args = new Bundle();
        args.putString("project_name", "Riverside Residences");
        args.putString("tower_name", "Tower A");
        args.putString("block_name", "Level 1");
        args.putParcelableArrayList("snag_units", levelOneUnits());
        args.putInt("level_id", 1);
        args.putString("project_id", "1");
        args.putString("currentStageId", "1");
        SnagFlatFragment flats = (SnagFlatFragment) open(R.id.snagFlatFragment, args);
        waitFor(() -> flats.adapter != null && flats.mSnagFlatList.getChildCount() == 1);
        TextView counts = flats.mSnagFlatList.getChildAt(0).findViewById(R.id.mCountsText);
        assertEquals("Pending 2 · WIP 2 · Done 0/4", counts.getText().toString());
        assertNotNull(SnagRoomDataBase.getDatabase(flats.activity).getDao().getLevelDetails(1));

        flats.mSnagFlatList.getChildAt(0).performClick();
        assertEquals(R.id.snagRoomFragment, navController.getCurrentDestination().getId());
        assertEquals("1", navController.getBackStackEntry(R.id.snagRoomFragment).getArguments().getString("unit_id"));
    }
}
