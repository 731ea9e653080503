package org.meldevio.checkdep.guihandler;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.meldevio.checkdep.guiExtendedControls.ComboData;

/**
 * SelectionListener class for the target revisions combos.
 * It displays the corresponding revision log as the tooltip when the revision is chosen.
 * 
 *
 */
public class ComboSelectionChangedListener implements SelectionListener, Cloneable{
					
	private Combo thisCombo;
	
	public ComboSelectionChangedListener(Combo cb){
		thisCombo = cb;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent event) {
		// Default selection (for example, pressing Enter in the combo) is handled the same as a
		// normal selection.
		widgetSelected(event);	
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
			ComboData cbData = (ComboData) this.thisCombo.getData();
			Long  changedValue = cbData.getSelectedRevisionID();
			// The tooltip is reset to empty when there is no log map or the revision has no entry,
			// so an earlier revision's log is never left showing.
			if(cbData.revisionComboLogMessageMap != null && cbData.revisionComboLogMessageMap.containsKey(changedValue)){
				String currentLog = cbData.revisionComboLogMessageMap.get(changedValue);
				this.thisCombo.setToolTipText(currentLog);
			}else this.thisCombo.setToolTipText("");
	}

}
