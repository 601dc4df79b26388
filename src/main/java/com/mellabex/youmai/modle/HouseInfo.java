/*
 * Serializable record for one building listing. It holds descriptive, contact and pricing text;
 * coordinates; image and home lists; several rule and date texts; and sale and join status. Every
 * member is a field read and written through a matching getter and setter with no validation. The
 * object only carries data between whatever fills it and whatever displays or serializes it.
 */
package com.mellabex.youmai.modle;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 楼盘的具体信息
 */
public class HouseInfo implements Serializable {
    /**
     * Version tag for Java serialization. Instances serialized under a different value fail to
     * deserialize with InvalidClassException, so change it only when old serialized copies no
     * longer need to load.
     */
    private static final long serialVersionUID = 2L;
    /**
     * These Strings all default to "", so their getters never return null unless a setter stored
     * null. Numeric-looking ones such as averagePrice, salePrice and houseCount are still text.
     */
    private String id = "", buildingUrl = "", buildingName = "",
            averagePrice = "", buildingAddress = "",
            preferentialInfo = "", saleBuildingPhone = "",
            houmeDescribe = "", salePrice = "", houseCount = "",
            marketTime = "", othersTime = "", propertyType = "",
            buildingType = "", decorateType = "",
            buildingIntroduction = "", mapUrl = "", metro = "", bus = "",
            bussnessCircle = "", homes = "",
            houseType = "", housedDescription = "", only = "", area = "";

    /**
     * Both start at 0, so an unset location reads as 0,0 rather than as missing; callers cannot
     * tell a real 0 from an unset value.
     */
    private double longitude = 0,latitude = 0;

    /**
     * Both lists start null with no default instance, so callers must check for null before
     * iterating. For Java serialization to succeed, their elements must also be Serializable;
     * otherwise writeObject throws NotSerializableException.
     */
    private ArrayList<PicImageInfo> picImageInfos;
    private ArrayList<HomeInfo> homeInfos;

    /**
     * Primitive int, so it reads as 0 when never set.
     */
    private int isNew;
    /**
     * Unlike the Strings above, these six start as null, so their getters return null until set.
     */
    private String coorDate; //协议有限期
    private String orderProtectDate; //报单保护期
    private String developerRule; //开发商规定
    private String otherInfo; //其他信息
    private String commisionH;//佣金分配
    private String commisionRule; //佣金规则

    /**
     * Status texts defaulting to "". Each has its own accessor pair, and no setter updates another
     * field.
     */
    private String sale_status="",status="",house_count_info="";

    /**
     * Defaults to 0 until setJoinStatus is called; no range is enforced.
     */
    private int joinStatus=0;

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }



    public String getCommisionRule() {
        return commisionRule;
    }

    public void setCommisionRule(String commisionRule) {
        this.commisionRule = commisionRule;
    }

    public String getCoorDate() {
        return coorDate;
    }

    public void setCoorDate(String coorDate) {
        this.coorDate = coorDate;
    }

    /**
     * This pair spells the name with a lowercase letter after get/set, so callers must use
     * getorderProtectDate and setorderProtectDate exactly.
     */
    public String getorderProtectDate() {
        return orderProtectDate;
    }

    public void setorderProtectDate(String orderProtectDate) {
        this.orderProtectDate = orderProtectDate;
    }

    public String getDeveloperRule() {
        return developerRule;
    }

    public void setDeveloperRule(String developerRule) {
        this.developerRule = developerRule;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public String getCommisionH() {
        return commisionH;
    }

    public void setCommisionH(String commisionH) {
        this.commisionH = commisionH;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuildingUrl() {
        return buildingUrl;
    }

    public void setBuildingUrl(String buildingUrl) {
        this.buildingUrl = buildingUrl;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public String getBuildingAddress() {
        return buildingAddress;
    }

    public void setBuildingAddress(String buildingAddress) {
        this.buildingAddress = buildingAddress;
    }

    public String getPreferentialInfo() {
        return preferentialInfo;
    }

    public void setPreferentialInfo(String preferentialInfo) {
        this.preferentialInfo = preferentialInfo;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getSaleBuildingPhone() {
        return saleBuildingPhone;
    }

    public void setSaleBuildingPhone(String saleBuildingPhone) {
        this.saleBuildingPhone = saleBuildingPhone;
    }

    public String getHoumeDescribe() {
        return houmeDescribe;
    }

    public void setHoumeDescribe(String houmeDescribe) {
        this.houmeDescribe = houmeDescribe;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    /**
     * Here houseCount is a String, unlike the int counts in the list holder classes.
     */
    public String getHouseCount() {
        return houseCount;
    }

    public void setHouseCount(String houseCount) {
        this.houseCount = houseCount;
    }

    public String getMarketTime() {
        return marketTime;
    }

    public void setMarketTime(String marketTime) {
        this.marketTime = marketTime;
    }

    public String getOthersTime() {
        return othersTime;
    }

    public void setOthersTime(String othersTime) {
        this.othersTime = othersTime;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public String getDecorateType() {
        return decorateType;
    }

    public void setDecorateType(String decorateType) {
        this.decorateType = decorateType;
    }

    public String getBuildingIntroduction() {
        return buildingIntroduction;
    }

    public void setBuildingIntroduction(String buildingIntroduction) {
        this.buildingIntroduction = buildingIntroduction;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    public String getMetro() {
        return metro;
    }

    public void setMetro(String metro) {
        this.metro = metro;
    }

    public String getBus() {
        return bus;
    }

    public void setBus(String bus) {
        this.bus = bus;
    }

    public String getBussnessCircle() {
        return bussnessCircle;
    }

    public void setBussnessCircle(String bussnessCircle) {
        this.bussnessCircle = bussnessCircle;
    }

    public String getHomes() {
        return homes;
    }

    public void setHomes(String homes) {
        this.homes = homes;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getHousedDescription() {
        return housedDescription;
    }

    public void setHousedDescription(String housedDescription) {
        this.housedDescription = housedDescription;
    }

    public String getOnly() {
        return only;
    }

    public void setOnly(String only) {
        this.only = only;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show through this
     * object.
     */
    public ArrayList<HomeInfo> getHomeInfos() {
        return homeInfos;
    }

    public void setHomeInfos(ArrayList<HomeInfo> homeInfos) {
        this.homeInfos = homeInfos;
    }

    public ArrayList<PicImageInfo> getPicImageInfos() {
        return picImageInfos;
    }

    /**
     * Stores the given reference directly, so later changes the caller makes to that list are
     * visible here.
     */
    public void setPicImageInfos(ArrayList<PicImageInfo> picImageInfos) {
        this.picImageInfos = picImageInfos;
    }

    public String getSale_status() {
        return sale_status;
    }

    public void setSale_status(String sale_status) {
        this.sale_status = sale_status;
    }

    public String getHouse_count_info() {
        return house_count_info;
    }

    public void setHouse_count_info(String house_count_info) {
        this.house_count_info = house_count_info;
    }
}
