/*
 * Opens Tab_layout and checks the three tab labels and which activity each tab hosts. It also
 * checks that only the selected tab carries the active background colour as the selection moves
 * from the first tab to the third.
 */
package com.lanrivel.thanksgiving;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lanrivel.thanksgiving.host.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabLayoutTest extends ScreenTest {

    /** Each tab's background colour: H highlighted (tab_active_color), - plain (tab_inactive_color). */
    private static String colours(TabWidget widget) {
        StringBuilder row = new StringBuilder();
        for (int i = 0; i < widget.getTabCount(); i++) {
            // Each tab background is read as a GradientDrawable and its default colour is compared
            // with both colour resources; any other colour gives "?", so a mismatch shows in the
            // assertion message.
            int colour = ((GradientDrawable) widget.getChildTabViewAt(i).getBackground()).getColor().getDefaultColor();
            Context app = RuntimeEnvironment.getApplication();
            row.append(colour == app.getColor(R.color.tab_active_color) ? "H" : colour == app.getColor(R.color.tab_inactive_color) ? "-" : "?");
        }
        return row.toString();
    }

    @Test
    public void tabChangeMovesTheHighlight() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Tab_layout.class);
        Tab_layout tabs = Robolectric.buildActivity(Tab_layout.class, intent).setup().get();
        TabWidget widget = tabs.getTabWidget();
        assertEquals(3, widget.getTabCount());
        String[] labels = {"Home", "Favourite", "Add"};
        for (int i = 0; i < 3; i++) {
            // Index 1 in each tab view is where the label TextView sits.
            assertEquals(labels[i], ((TextView) ((ViewGroup) widget.getChildTabViewAt(i)).getChildAt(1)).getText().toString());
        }
        assertEquals(Jokes_Text_Screen.class, tabs.getLocalActivityManager().getCurrentActivity().getClass());
        assertEquals("H--", colours(widget));

        // Clicking tab 2, labelled Add, switches the hosted activity to My_Jokes_Screen and moves
        // the H from the first position to the last.
        widget.getChildTabViewAt(2).performClick();
        assertEquals(My_Jokes_Screen.class, tabs.getLocalActivityManager().getCurrentActivity().getClass());
        assertEquals("--H", colours(widget));
    }
}
