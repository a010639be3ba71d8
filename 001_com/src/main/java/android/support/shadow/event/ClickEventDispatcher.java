/*
 * Routes click-side ad events for a news item to AdReportHelper. Type 2 sends a one-time show
 * report and type 1 counts the click; both send a report only for items whose local ad source is
 * 9, and any other type is ignored.
 */
package android.support.shadow.event;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.report2.AdReportHelper;

/**
 * 点击
 * 
 */
public class ClickEventDispatcher {
	private ClickEventDispatcher() {}
	
	public static void onEvent(int eventType, NewsEntity newsEntity) {
		if (newsEntity == null) {
			return;
		}
		
		if (eventType == 2) {
			// 只进行一次的曝光上报
			reportOnceIfAdSource9(eventType, newsEntity);
		} else if (eventType == 1) {
			reportClick(eventType, newsEntity);
		}
	}
	
	private static void reportOnceIfAdSource9(int eventType, NewsEntity newsEntity) {
		// The flag is set before reporting, and ExposureEventDispatcher checks the same flag, so a
		// show reported by either path is not sent again by the other.
		if (newsEntity.getLocalAdSource() == 9 && !newsEntity.getLocalIsAdShowReported()) {
			newsEntity.setLocalIsAdShowReported(true);
			AdReportHelper.reportAdEvent(eventType, newsEntity);
		}
	}
	
	private static void reportClick(int eventType, NewsEntity newsEntity) {
		// The count rises for every item, even when the click is not reported below.
		newsEntity.increaseClickCount();

		if (newsEntity.getLocalAdSource() != 9) {
			return;
		}
				
		AdReportHelper.reportAdEvent(eventType, newsEntity);
	}
}
