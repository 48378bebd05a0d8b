package valdetor.iui.graph.model.legend;

/**
 * Abstract class to declare Legend api.
 */
public abstract class Legend {

    /**
     * Return true if legend must be displayed.
     * @return flag for display legend
     */
    public abstract boolean display();
    /**
     * Return Legend position.
     * @return legend position
     */
    public abstract LegendPosition getLegendPosition() ;
}
