/*
 * On a positive answer, deletes the stored files of the "AudioStream" registry. A negative answer
 * leaves them in place.
 */
package com.evralin.commons;

import com.evralin.core.commands.CommandListener;
import com.evralin.utils.datastorage.StreamRegistry;

class ClearLogsConfirmListener
  extends CommandListener
{
   final ClearLogsClickListener parent;
          
	ClearLogsConfirmListener(ClearLogsClickListener paramClearLogsClickListener) {
        super();
        parent = paramClearLogsClickListener;
    }

    @Override
    public void onToggle(boolean paramBoolean)
    {
        if (paramBoolean) {
            StreamRegistry.getInstance("AudioStream").deleteStoredFiles();
        }
    }
}
