package jeeb.lib.sketch.extraction.archicontext;

import java.util.ArrayList;

import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.sketch.extraction.Function;
import jeeb.lib.util.Translator;

/**
 * A choice of the topology functions, with a field for each @Editor field of the chosen one.
 */
public class TopologyFunctionPanel extends NavigationFunctionPanel {

	public TopologyFunctionPanel(ArchiModel model) {
		super(model);
	}

	@Override
	protected ArrayList<Function> getFunctions() {
		// Called from createUI during the superclass constructor, so it may use no field of this
		// class.
		return FunctionFactory.getTopologyFunctions();
	}

	@Override
	public String getName() {
		return Translator.swap("TopologyFunctionPanel");
	}
}
