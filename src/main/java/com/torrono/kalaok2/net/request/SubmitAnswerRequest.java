/*
 * Carries one answer submission: the question code and chosen option, the user and order type, and
 * three strategy strings for consuming, producing and daily giving, with appCode from BaseRequest.
 * Every field is a string with a plain getter and a void setter.
 */
package com.torrono.kalaok2.net.request;

public class SubmitAnswerRequest extends BaseRequest {

    private String questionCode; // 问题code
    private String answerOption; // 答案选项
    private String userId;
    private String orderType;
    private String consumeStrategy; // 消费策略

    /**
     * The three strategy fields are independent strings, and this class does not check them
     * against each other or against answerOption.
     */
    private String produceStrategy; // 产出策略
    private String dailyGivingStrategy; // 日常赠送策略

    public String getQuestionCode() {
        return questionCode;
    }

    public void setQuestionCode(String questionCode) {
        this.questionCode = questionCode;
    }

    public String getAnswerOption() {
        return answerOption;
    }

    public void setAnswerOption(String answerOption) {
        this.answerOption = answerOption;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getConsumeStrategy() {
        return consumeStrategy;
    }

    public void setConsumeStrategy(String consumeStrategy) {
        this.consumeStrategy = consumeStrategy;
    }

    public String getProduceStrategy() {
        return produceStrategy;
    }

    public void setProduceStrategy(String produceStrategy) {
        this.produceStrategy = produceStrategy;
    }

    public String getDailyGivingStrategy() {
        return dailyGivingStrategy;
    }

    public void setDailyGivingStrategy(String dailyGivingStrategy) {
        this.dailyGivingStrategy = dailyGivingStrategy;
    }

}
