/*
 * Carries a user's feedback text and type with an extra string; all four fields are strings that
 * stay null until their setters run.
 */
package com.torrono.kalaok2.net.request;

public class FeedbackRequest extends BaseRequest {

    private String userId;
    private String feedbackContent;
    private String feedbackType;
    private String extra;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
