/*
 * Forwards player lifecycle events to two report collectors, one for first-frame data and one for
 * loading data, and keeps a package name for the first. Most events go to only one collector.
 * Errors and info events go to both. The first-frame collector is given the package name at
 * construction and later returns the finished first-frame map.
 */
package com.vivo.playersdk.control;

import android.text.TextUtils;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.report.MediaFirstFrameInfo;
import com.vivo.playersdk.report.MediaLoadingInfo;

import java.util.Map;

public class MediaInfoReporter {
    private String packageName = "com.vivo.popcorn";
    private MediaFirstFrameInfo firstFrameInfo;
    private MediaLoadingInfo loadingInfo;

    public MediaInfoReporter(String packageName) {
        // A null or empty argument keeps the default value of the field. The first-frame collector
        // on the next line receives the argument as passed, not this resolved value.
        this.packageName = TextUtils.isEmpty(packageName) ? this.packageName : packageName;
        firstFrameInfo = new MediaFirstFrameInfo(packageName);
        loadingInfo = new MediaLoadingInfo();
    }
	
	public void addReportParams(Map<String, String> params) {
        firstFrameInfo.addReportParams(params);
	}
	
	public MediaLoadingInfo getLoadingInfo() {
		return loadingInfo;
	}
	
	public void onBufferingEnd() {
		loadingInfo.onBufferingEnd();
	}
	
	public void onBufferingStart() {
		loadingInfo.onBufferingStart();
	}
	
	public void onCodecException() {
		loadingInfo.onCodecException();
	}
	
	/**
	 * An error goes to both collectors, first-frame first, so each can record it against its own
	 * data.
	 */
	public void onError() {
		firstFrameInfo.onError();
		loadingInfo.onError();
	}
	
	public void onPause() {
		firstFrameInfo.onPause();
	}
	
	public void onPrepare() {
		firstFrameInfo.onPrepare();
	}
	
	public void onReplay() {
		loadingInfo.onReplay();
    }

	public void onReset() {
		firstFrameInfo.onReset();
	}
	
	public void onSeekComplete() {
		loadingInfo.onSeekComplete();
	}

	public void onSeekTo() {
		loadingInfo.onSeekTo();
	}

	public void onStart() {
		firstFrameInfo.onStart();
	}
	
	public void resetMediaLoadingInfo() {
		loadingInfo.resetMediaLoadingInfo();
	}
	
	public void openPlay(PlayerParams params, Constants.PlayerType playerType, boolean isProxyCache) {
		firstFrameInfo.onOpenPlay(params, playerType, isProxyCache);
	}
	
	/**
	 * The same info id, vendor id and value go to both collectors, so either can react to a given
	 * event.
	 */
	public void onInfo(int infoId, int vendorId, long obj) {
		firstFrameInfo.onInfo(infoId, vendorId, obj);
		loadingInfo.onInfo(infoId, vendorId, obj);
	}

	/**
	 * Returns the map built by the first-frame collector; this class adds nothing to it.
	 */
	public Map<String, String> getFirstFrameInfo(){
        return firstFrameInfo.getFirstFrameInfo();
    }
}
