package com.mitetia.mobileReplay.recorder;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/*
	Scheduled executor backed by a single worker thread, so queued tasks
	are processed one after another.
 */
class ScheduledSingleThreadExecutor extends ScheduledThreadPoolExecutor
{
	/**
	 * One core thread means capture tasks and rescheduling never run at the same time.
	 */
	ScheduledSingleThreadExecutor()
	{
		super(1);
	}
}
