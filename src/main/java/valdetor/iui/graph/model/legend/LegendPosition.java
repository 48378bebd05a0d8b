package valdetor.iui.graph.model.legend;

/**
 * Enum for define position of legend.
 */
public enum LegendPosition {

    /**
     * position TOP.
     */
    TOP,
    /**
     * position BOTTOM.
     */
    BOTTOM,
    /**
     * position RIGHT.
     */
    RIGHT,
    /**
     * position LEFT.
     */
    LEFT
}
