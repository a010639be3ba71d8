/*
 * Sends ad exposure reports for a news item shown in a view. Type 2 reports at most once per item,
 * guarded by the item's show-reported flag, while type 1 reports on every call. A null item or
 * view, or any other type, sends nothing.
 */
package android.support.shadow.event;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.report2.AdReportHelper;
import android.view.View;

public class ExposureEventDispatcher {
	private ExposureEventDispatcher() {}
	
	public static void onEvent(int eventType, View view, NewsEntity newsEntity) {
		if (newsEntity == null || view == null) {
			return;
		}
		
		// 曝光分两种情况「只报一次」和「多次报告」
		if (2 == eventType) {
			reportExposureOnce(eventType, view, newsEntity);
		} else if (1 == eventType) {
			reportExposure(eventType, view, newsEntity);
		}
	}
	
	/**
	 * 只进行一次的曝光上报，这种模式下{@link NewsEntity#getLocalIsAdShowReported()}
	 * 起到很重要的作用
	 */
	private static void reportExposureOnce(int eventType, View view, NewsEntity newsEntity) {
		if (!newsEntity.getLocalIsAdShowReported()) { // 没上报过
			// Because the item is marked before the report, later calls are skipped even if this
			// report does not go through.
			newsEntity.setLocalIsAdShowReported(true);// 标记为已上报过
			AdReportHelper.reportAdEvent(eventType, newsEntity);
		}
	}
	
	/**
	 * 进行多次的曝光上报
	 */
	private static void reportExposure(int eventType, View view, NewsEntity newsEntity) {
		if (newsEntity != null) {
			AdReportHelper.reportAdEvent(eventType, newsEntity);
		}
	}
}
