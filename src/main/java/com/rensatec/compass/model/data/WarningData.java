/*
 * Copies the banner warning and its optional video settings out of a parsed BannerResponse into
 * seven nullable strings exposed by getters. updateFromResponse clears every field, then reads the
 * warning node and the video node nested in it.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.ParseableObject;
import com.rensatec.compass.model.parsing.Video;
import com.rensatec.compass.model.parsing.Warning;
import com.rensatec.compass.model.parsing.responses.BannerResponse;

/**
 * Extends ParseableObject rather than MonarchErrorData, so no error nodes are handled here.
 */
public class WarningData extends ParseableObject {


    private String url = null;
    private String text = null;
    private String active = null;
    private String feedback = null;
    private String urlVideo = null;
    private String activeVideo = null;
    private String miSnapVersion = null;

    //Getters

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}

	public String getActive() {
		return active;
	}

	public String getFeedback() {
		return feedback;
	}

	public String getUrlVideo() {
		return urlVideo;
	}

	public String getActiveVideo() {
		return activeVideo;
	}

	public String getMiSnapVersion() {
		return miSnapVersion;
	}

	public void updateFromResponse(BannerResponse bannerResponse) {
	    clearData();
		if (bannerResponse != null) {
		    Warning warning = (Warning) bannerResponse
					.getValue("warning");
			if (warning != null) {
			    // The video node is optional; without it, urlVideo and activeVideo stay null while
			    // the warning fields are still read.
			    Video video = (Video) warning.getValue("video");
			    if (video!=null) {
			        urlVideo = video.getValueAsString("url", null);
			        activeVideo = video.getValueAsString("active", null);
                }
				// These text and flag values are read as strings with a null fallback, so an
				// absent key leaves the field null.
				text = warning.getValueAsString("text", null);
				url = warning.getValueAsString("url", null);
				active = warning.getValueAsString("active", null);
				feedback = warning.getValueAsString("feedback", null);
				miSnapVersion = warning.getValueAsString("miSnapVersion", null);
			}
		}
	}

    /**
     * Resets all seven fields to null and does not call super.clearData.
     */
    public void clearData() {
        text = null;
        url = null;
        active = null;
        feedback = null;
        urlVideo = null;
        activeVideo = null;
        miSnapVersion = null;
    }
}
