/*
 * Builds the window's content: an extraction view manager on the model on the left, and a chart
 * view on the right.
 */
package jeeb.xplo.gui;

import javax.swing.JSplitPane;

import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.sketch.extraction.ExtractionViewManager;
import jeeb.lib.sketch.extraction.archicontext.ArchiContext;

/**
 * The window's content: the extraction tabs beside the chart view.
 */
public class FrontEnd extends JSplitPane {

    private ChartView chartView;

    public FrontEnd(ArchiModel model) {
        super(JSplitPane.HORIZONTAL_SPLIT);
        ExtractionViewManager manager = new ExtractionViewManager(model, new ArchiContext(model));
        // The manager is added to the model's views before it is placed in the split.
        model.addSketchView(manager);
        chartView = new ChartView();
        setLeftComponent(manager);
        setRightComponent(chartView);
        // When the split is resized, the left side takes 60% of any extra width and the right side
        // 40%.
        setResizeWeight(0.6);
    }

    public ChartView getChartView() {
        return chartView;
    }
}
