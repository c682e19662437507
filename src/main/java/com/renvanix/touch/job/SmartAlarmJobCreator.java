/*
 * Creates a SmartAlarmJob, passing the shared GlobalContext and the tag, for either SmartAlarmJob
 * tag; any other tag gives the job library null.
 */
package com.renvanix.touch.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.renvanix.android.app.GlobalContext;

public class SmartAlarmJobCreator implements JobCreator
{
	private GlobalContext                 mGlobalContext;

	public SmartAlarmJobCreator(GlobalContext globalContext) {
		mGlobalContext = globalContext;
	}

	@Override
	public Job create(final String tag)
	{
		Job job = null;
		switch (tag)
		{
			case SmartAlarmJob.TAG_ONE_SHOT:
			case SmartAlarmJob.TAG_PERIODIC:
				job = new SmartAlarmJob(mGlobalContext, tag);
				break;
		}

		return job;
	}
}
