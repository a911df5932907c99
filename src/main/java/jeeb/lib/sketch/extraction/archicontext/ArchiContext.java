/*
 * Supplies the extraction view with the five function panels built for an ArchiModel and with the
 * popup listener for its table headers. The constructor builds each panel once and keys it by its
 * own getName value, so a name from getPanelNames can be passed straight to getPanel.
 */
package jeeb.lib.sketch.extraction.archicontext;

import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JTable;

import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.sketch.extraction.ExtractionContext;
import jeeb.lib.sketch.extraction.FunctionPanel;
import jeeb.lib.sketch.extraction.TableExtractionView;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.util.Translator;

/**
 * Define the contexts for the Archimodel
 */
public class ArchiContext implements ExtractionContext {

	static {
		Translator.addBundle("jeeb.lib.sketch.extraction.archicontext.ArchiContext");
	}

	/**
	 * LinkedHashMap keeps insertion order, so panel names come back in the order the constructor
	 * adds them; a panel reporting an earlier panel's name would replace that entry.
	 */
	Map<String, FunctionPanel> panels = new LinkedHashMap<String, FunctionPanel>();

	public ArchiContext(ArchiModel archiModel) {
		FunctionPanel p = new AttributeFunctionPanel(archiModel);
		panels.put(p.getName(), p);
		p = new NavigationFunctionPanel(archiModel);
		panels.put(p.getName(), p);
		p = new TopologyFunctionPanel(archiModel);
		panels.put(p.getName(), p);
		p = new StatisticalFunctionPanel(archiModel);
		panels.put(p.getName(), p);
		p = new ScriptFunctionPanel(archiModel);
		panels.put(p.getName(), p);
	}
    
	 
	@Override
	public Collection<String> getPanelNames() {
		// Returns the map's live key view rather than a copy.
		return panels.keySet();
	}
	
	
    @Override
	public FunctionPanel getPanel(String name) {
		return panels.get(name);
	}
	
	@Override
	public MouseListener getPopup(SketchModel model, JTable table, TableExtractionView tableView) {
		return new ArchiPopupListener(model, table, tableView);
	}
}
