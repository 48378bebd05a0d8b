/*
 * Checks the multi-select model's parsing of omitted entries, UI scaling, and graph data rounding
 * and options.
 */
package valdetor.iui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;

import valdetor.iui.graph.data.GraphNumber;
import valdetor.iui.graph.model.GraphDataSet;
import valdetor.iui.graph.options.GraphOption;
import valdetor.iui.graph.options.GraphOptions;

class IuiTest {
    @Test
    void multiSelectWithOmit() {
        DefaultMultiSelectModel m = new DefaultMultiSelectModel();
        for (String s : new String[] {"Red", "Green", "Blue", "Black"}) m.addAvailable(s);
        m.setAllowOmit(true);
        // Both "-" and "OMIT " mark an omitted item, which is stored as "OMIT Blue". Purple is not
        // available, so it is dropped, and the selected list comes back in sorted order.
        m.setValues("Red;-Blue;OMIT Green;Purple");
        assertEquals(List.of("OMIT Blue", "OMIT Green", "Red"), m.getSelectedList());
        // The order of similar items is not fixed, so the result is sorted before comparing.
        assertEquals(List.of("Black", "Blue"), m.getSimilarList("B", 5).stream().sorted().toList());
        m.setAllowOmit(false);
        // With omits turned off, an omit entry is refused.
        assertFalse(m.addSelected("-Black"));
        m.removeItemFromSelectedList("Red");
        assertEquals(2, m.getValues().split(";").length);
    }

    @Test
    void scalingAndGraphData() {
        UIScaling s = new UIScaling();
        s.setScale(0.4);
        // 100 × 0.4 = 40.
        assertEquals(40, s.getRatio(100));
        GraphDataSet set = new GraphDataSet().withLabels(List.of("a", "b"));
        set.addGraphData(new GraphNumber(new BigDecimal("2.345"), Color.red));
        set.addGraphData(new GraphNumber(7, Color.blue));
        // A BigDecimal is rounded to two places, 2.345 going up to 2.35, while the string form
        // keeps all of 1.2345.
        assertEquals(new BigDecimal("2.35"), set.getData().get(0).getValue());
        assertEquals(new BigDecimal("1.2345"), new GraphNumber("1.2345", Color.red).getValue());
        GraphOptions options = new GraphOptions();
        assertFalse(options.hasOptions());
        options.setOption(GraphOption.RESPONSIVE, "true");
        assertEquals("true", options.getOption(GraphOption.RESPONSIVE));
    }
}
