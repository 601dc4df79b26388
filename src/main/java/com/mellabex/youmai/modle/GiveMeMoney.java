/*
 * Plain data holder for one entry: id, name, picture URL, description, status, several share
 * counts and URLs, a building id, join state, result, code and money figures. Each has a getter
 * and setter. Unlike BuildingInfo and HouseInfo, it does not implement Serializable, so it cannot
 * be used where Java serialization is required.
 */
package com.mellabex.youmai.modle;

/**
 * 领钱
 */
public class GiveMeMoney {
    /**
     * Every field is a String defaulting to "", including counts and amounts such as shareNum,
     * leftMoney and totalMoney. Getters therefore return "" rather than null until set, and any
     * arithmetic needs the caller to parse the value first.
     */
    private String id="",name="",picUrl="",description="",status="",shareNum="",secondShareRemark="",shareUrl="",shareDetailUrl="",shareId="",shareRuleUrl="",sharePicUrl="",
    buildingId="",numberRemark="",joinState="",leftMoney="",result="",totalMoney="",code="";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * The joinState accessors sit between getName and setName rather than following the field
     * order; they touch only joinState.
     */
    public String getJoinState() {
        return joinState;
    }

    public void setJoinState(String joinState) {
        this.joinState = joinState;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getSecondShareRemark() {
        return secondShareRemark;
    }

    public void setSecondShareRemark(String secondShareRemark) {
        this.secondShareRemark = secondShareRemark;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareDetailUrl() {
        return shareDetailUrl;
    }

    public void setShareDetailUrl(String shareDetailUrl) {
        this.shareDetailUrl = shareDetailUrl;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareRuleUrl() {
        return shareRuleUrl;
    }

    public void setShareRuleUrl(String shareRuleUrl) {
        this.shareRuleUrl = shareRuleUrl;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returned as text. With the "" default, Integer.parseInt or Double.parseDouble throws
     * NumberFormatException unless the caller checks for empty first.
     */
    public String getLeftMoney() {
        return leftMoney;
    }

    public void setLeftMoney(String leftMoney) {
        this.leftMoney = leftMoney;
    }

    public String getNumberRemark() {
        return numberRemark;
    }

    public void setNumberRemark(String numberRemark) {
        this.numberRemark = numberRemark;
    }
}
