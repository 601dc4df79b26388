/*
 * Holds one second-hand house listing as a mutable bean whose fields are mostly strings, filled by
 * setters and read by getters. Several coded fields (publisher type, house type, residence type,
 * property rights year and type, orientations, decoration, structure, elevator) are kept as raw
 * text. They become a Map or array through JsonToMap only when the matching get...Map or
 * get...List method is called. The to... methods turn the current state into ordered LinkedLists
 * of HttpClient name/value pairs for create, edit, delete and a house_id/reason/mobile request.
 * Create, edit and delete also append the token and memberId inherited from UserTokenID. Callers
 * must set every field a request reads before building its list, because the builders read fields
 * directly and check nothing.
 */
package com.mellabex.youmai.modle;

import com.mellabex.youmai.utils.JsonToMap;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Every String field starts as an empty string except title and photos, which start null; int
 * fields start at 0 and both lists start empty, so before any setter runs getTitle and getPhotos
 * return null while the other getters return an empty value.
 */
public class SecondHouse extends UserTokenID{

	
	/**
	 * 字段
	 */
	protected  String 	houseId = "",
						publisherType = "",
						title,
						updateTime = "",
						salePrice = "",
						unitPrice = "",
						houseType = "",
						buildingArea = "",
						mobile = "",
						areaName = "",
						buildingTime = "",
						residenceType = "",
						propertyRightsYear = "",
						orientations = "",
						floorInfo = "",
						decoration = "",
						areaInfo = "",
						latitude = "",
						longitude = "",
						description = "",
						houseInfo = "",
						pictureNumber = "",
						address = "",
						city = "",
						cityName = "",
						area = "",
						rooms = "",
						halls = "",
						guards = "",
						mapUrl = "",
						floor = "",
						floorTotal = "",
						elevator = "",
						structure = "",
						propertyRightsType = "",
						contacts = "",
						unverifyRemark = "",
						clicks = "",
						photos;
    /**
     * Kept as ints, unlike the string fields; taxFree and reason are sent as decimal text through
     * +"", e.g. taxFree 1 becomes "1". collection, houseRecommendCount and isPublisher are read by
     * no request builder here.
     */
    protected	int collection = 0,
					houseRecommendCount = 0,
					taxFree = 0,
					isPublisher = 0;
    /**
     * Starts empty; setHousesRecommend stores the given reference without copying, and
     * houseRecommendCount is set separately, so nothing here keeps the count equal to the list
     * size.
     */
    protected 	ArrayList<SecondHouse> housesRecommend = new ArrayList<SecondHouse>();
	/**
	 * Starts empty so addUrls can append without a prior setUrls; after setUrls, addUrls appends
	 * to the very list the caller passed in.
	 */
	protected 	ArrayList<String> urls = new ArrayList<String>();
	/**
	 * Sent only by toAddSecondhandhouse, as its decimal text.
	 */
	protected int reason=0;
	
	/**
	 * get-set
	 */
	public String getUnverifyRemark() {
		return unverifyRemark;
	}

	public void setUnverifyRemark(String unverifyRemark) {
		this.unverifyRemark = unverifyRemark;
	}

	public String getClicks() {
		return clicks;
	}

	public void setClicks(String clicks) {
		this.clicks = clicks;
	}
	
	public	String getHouseId() {
		return houseId;
	}
	
	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}
	
	public int getCollection() {
		return collection;
	}

	public void setCollection(int collection) {
		this.collection = collection;
	}
	

	public String getPublisherType() {
		return publisherType;
	}
	public int getIsPublisher() {
		return isPublisher;
	}

	public void setIsPublisher(int isPublisher) {
		this.isPublisher = isPublisher;
	}
	/**
	 * Parses publisherType with JsonToMap.getMapFromJson on every call and caches nothing, so the
	 * result follows the latest setPublisherType; the request builders still send the raw string,
	 * not this Map.
	 */
	public Map getPublisherTypeMap() {
		return JsonToMap.getMapFromJson(publisherType);
	}

	public void setPublisherType(String publisherType) {
		this.publisherType = publisherType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}
	
	public String getHouseType() {
		return houseType;
	}
	/**
	 * Same parse-on-each-call pattern as getPublisherTypeMap, applied to houseType; the residence
	 * type, property rights, orientation, decoration and structure Map getters below work the same
	 * way.
	 */
	public Map getHouseTypeMap() {
		return JsonToMap.getMapFromJson(houseType);
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public String getBuildingArea() {
		return buildingArea;
	}

	public void setBuildingArea(String buildingArea) {
		this.buildingArea = buildingArea;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getMapUrl() {
		return mapUrl;
	}

	public void setMapUrl(String mapUrl) {
		this.mapUrl = mapUrl;
	}

	public String getBuildingTime() {
		return buildingTime;
	}

	public void setBuildingTime(String buildingTime) {
		this.buildingTime = buildingTime;
	}

	public String getResidenceType() {
		return residenceType;
	}
	public Map getResidenceTypeMap() {
		return JsonToMap.getMapFromJson(residenceType);
	}

	public void setResidenceType(String residenceType) {
		this.residenceType = residenceType;
	}
	
	public String getPropertyRightsYear() {
		return propertyRightsYear;
	}

	public Map getPropertyRightsYearMap() {
		return JsonToMap.getMapFromJson(propertyRightsYear);
	}

	public void setPropertyRightsYear(String propertyRightsYear) {
		this.propertyRightsYear = propertyRightsYear;
	}
	
	public String getOrientations() {
		return orientations;
	}
	public Map getOrientationsMap() {
		return JsonToMap.getMapFromJson(orientations);
	}

	public void setOrientations(String orientations) {
		this.orientations = orientations;
	}

	public String getFloorInfo() {
		return floorInfo;
	}

	public void setFloorInfo(String floorInfo) {
		this.floorInfo = floorInfo;
	}

	public String getDecoration() {
		return decoration;
	}
	public Map getDecorationMap() {
		return JsonToMap.getMapFromJson(decoration);
	}

	public void setDecoration(String decoration) {
		this.decoration = decoration;
	}

	public String getAreaInfo() {
		return areaInfo;
	}

	public void setAreaInfo(String areaInfo) {
		this.areaInfo = areaInfo;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public int getHouseRecommendCount() {
		return houseRecommendCount;
	}

	public void setHouseRecommendCount(int houseRecommendCount) {
		this.houseRecommendCount = houseRecommendCount;
	}

	/**
	 * Returns the live list, so a caller's changes are seen by this object and by toString.
	 */
	public ArrayList<SecondHouse> getHousesRecommend() {
		return housesRecommend;
	}

	public void setHousesRecommend(ArrayList<SecondHouse> housesRecommend) {
		this.housesRecommend = housesRecommend;
	}
	
	public int getTaxFree() {
		return taxFree;
	}

	public void setTaxFree(int taxFree) {
		this.taxFree = taxFree;
	}

	public ArrayList<String> getUrls() {
		return urls;
	}

	public void setUrls(ArrayList<String> urls) {
		this.urls = urls;
	}
	/**
	 * Appends to whichever list urls holds now; ArrayList.add keeps duplicates.
	 */
	public void addUrls(String url) {
		urls.add(url);
		
	}
	public String getHouseInfo() {
		return houseInfo;
	}

	public void setHouseInfo(String houseInfo) {
		this.houseInfo = houseInfo;
	}

	public String getPictureNumber() {
		return pictureNumber;
	}

	public void setPictureNumber(String pictureNumber) {
		this.pictureNumber = pictureNumber;
	}
	public String getPhotos() {
		return photos;
	}
	public void setPhotos(String photos) {
		this.photos = photos;
	}
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
	

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getFloorTotal() {
		return floorTotal;
	}

	public void setFloorTotal(String floorTotal) {
		this.floorTotal = floorTotal;
	}

	public String getElevator() {
		return elevator;
	}

	public void setElevator(String elevator) {
		this.elevator = elevator;
	}
	/**
	 * Unlike the Map getters, elevator goes through JsonToMap.getStringToList;
	 * SecondHouseConfig.getElevatorArray splits the same field on commas instead, so the two may
	 * not agree.
	 */
	public String[] getElevatorList() {
		return JsonToMap.getStringToList(elevator);
	}

	public String getStructure() {
		return structure;
	}
	public Map getStructureMap() {
		return JsonToMap.getMapFromJson(structure);
	}

	public void setStructure(String structure) {
		this.structure = structure;
	}

	public String getPropertyRightsType() {
		return propertyRightsType;
	}
	public Map getPropertyRightsTypeMap() {
		return JsonToMap.getMapFromJson(propertyRightsType);
	}

	public void setPropertyRightsType(String propertyRightsType) {
		this.propertyRightsType = propertyRightsType;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public int getReason() {
		return reason;
	}

	public void setReason(int reason) {
		this.reason = reason;
	}

	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getRooms() {
		return rooms;
	}
	public void setRooms(String rooms) {
		this.rooms = rooms;
	}
	public String getHalls() {
		return halls;
	}
	public void setHalls(String halls) {
		this.halls = halls;
	}
	public String getGuards() {
		return guards;
	}
	public void setGuards(String guards) {
		this.guards = guards;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	/**
	 * Builds the create form: photos first, then location, price, layout, floor, features, rights,
	 * building time, text, contact and publisher type, with token and member_id last. Values are
	 * the raw field strings, including the unparsed coded fields.
	 */
	public LinkedList<NameValuePair> toCreateSecondHouse() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		// photos has no initializer, so this throws NullPointerException unless setPhotos was
		// given a non-null value first; toEditSecondHouse has the same precondition.
		params.add(new BasicNameValuePair("photos", photos.toString()));
		
		params.add(new BasicNameValuePair("area_name", areaName));//商圈名
		params.add(new BasicNameValuePair("address", address));//详细地址
		
		
		params.add(new BasicNameValuePair("city", city));//城市
		params.add(new BasicNameValuePair("city_name", cityName));//城市名
		params.add(new BasicNameValuePair("area", area));//区域
		
		params.add(new BasicNameValuePair("sale_price", salePrice));//销售价格
		params.add(new BasicNameValuePair("tax_free", taxFree+""));//是否免税
		
		params.add(new BasicNameValuePair("building_area", buildingArea));//建筑面积
		
		params.add(new BasicNameValuePair("rooms", rooms));//室数
		params.add(new BasicNameValuePair("halls", halls));//厅数
		params.add(new BasicNameValuePair("guards", guards));//卫数
		
		params.add(new BasicNameValuePair("floor", floor));//楼层
		params.add(new BasicNameValuePair("floor_total", floorTotal));//总楼层
		params.add(new BasicNameValuePair("elevator", elevator));//电梯
		
		params.add(new BasicNameValuePair("orientations", orientations));//朝向
		params.add(new BasicNameValuePair("decoration", decoration));//装修
		params.add(new BasicNameValuePair("structure", structure));//结构
		
		params.add(new BasicNameValuePair("residence_type", residenceType));//住宅类型
		params.add(new BasicNameValuePair("property_rights_type", propertyRightsType));//产权
		params.add(new BasicNameValuePair("property_rights_year", propertyRightsYear));//产权年限
		
		params.add(new BasicNameValuePair("building_time", buildingTime));//建造年代
		
		// title also starts null, so this pair carries a null value unless setTitle ran.
		params.add(new BasicNameValuePair("title", title));//标题
		params.add(new BasicNameValuePair("description", description));//描述
		
		params.add(new BasicNameValuePair("contacts", contacts));//联系人
		params.add(new BasicNameValuePair("mobile", mobile));//联系方式
		
		params.add(new BasicNameValuePair("publisher_type", publisherType));//发布者类型
		
		// Both values come from the inherited UserTokenID fields and are turned into text by +"";
		// a null reference would be sent as the text "null" rather than left out.
		params.add(new BasicNameValuePair("token", token+""));//Token
		params.add(new BasicNameValuePair("member_id", memberId+""));//用户ID

		return params;

	}
	/**
	 * Sends the same pairs in the same order as toCreateSecondHouse, with one extra id pair first
	 * carrying houseId; a key added to one builder must be added to the other by hand to keep the
	 * create and edit forms matched.
	 */
	public LinkedList<NameValuePair> toEditSecondHouse() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();		
		params.add(new BasicNameValuePair("id", houseId));//房源ID
		params.add(new BasicNameValuePair("photos", photos.toString()));
		
		params.add(new BasicNameValuePair("area_name", areaName));//商圈名
		params.add(new BasicNameValuePair("address", address));//详细地址
		
		
		params.add(new BasicNameValuePair("city", city));//城市
		params.add(new BasicNameValuePair("city_name", cityName));//城市名
		params.add(new BasicNameValuePair("area", area));//区域
		
		params.add(new BasicNameValuePair("sale_price", salePrice));//销售价格
		params.add(new BasicNameValuePair("tax_free", taxFree+""));//是否免税
		
		params.add(new BasicNameValuePair("building_area", buildingArea));//建筑面积
		
		params.add(new BasicNameValuePair("rooms", rooms));//室数
		params.add(new BasicNameValuePair("halls", halls));//厅数
		params.add(new BasicNameValuePair("guards", guards));//卫数
		
		params.add(new BasicNameValuePair("floor", floor));//楼层
		params.add(new BasicNameValuePair("floor_total", floorTotal));//总楼层
		params.add(new BasicNameValuePair("elevator", elevator));//电梯
		
		params.add(new BasicNameValuePair("orientations", orientations));//朝向
		params.add(new BasicNameValuePair("decoration", decoration));//装修
		params.add(new BasicNameValuePair("structure", structure));//结构
		
		params.add(new BasicNameValuePair("residence_type", residenceType));//住宅类型
		params.add(new BasicNameValuePair("property_rights_type", propertyRightsType));//产权
		params.add(new BasicNameValuePair("property_rights_year", propertyRightsYear));//产权年限
		
		params.add(new BasicNameValuePair("building_time", buildingTime));//建造年代
		
		params.add(new BasicNameValuePair("title", title));//标题
		params.add(new BasicNameValuePair("description", description));//描述
		
		params.add(new BasicNameValuePair("contacts", contacts));//联系人
		params.add(new BasicNameValuePair("mobile", mobile));//联系方式
		
		params.add(new BasicNameValuePair("publisher_type", publisherType));//发布者类型
		
		params.add(new BasicNameValuePair("token", token+""));//Token
		params.add(new BasicNameValuePair("member_id", memberId+""));//用户ID

				
		return params;
		
	}
	
	

	/**
	 * Needs only houseId plus the inherited token and memberId, sent with the same keys as the
	 * create and edit forms.
	 */
	public LinkedList<NameValuePair> toDeleteSecondHouse() {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("id", houseId));
		params.add(new BasicNameValuePair("token", token+""));
		params.add(new BasicNameValuePair("member_id", memberId+""));
		return params;

	}

	/**
	 * Builds a three-pair form with no token or member_id, unlike the other builders; e.g. houseId
	 * "12", reason 2 and a set mobile give house_id=12, reason=2 and mobile with that value.
	 */
	public LinkedList<NameValuePair> toAddSecondhandhouse(){
		LinkedList<NameValuePair> params=new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("house_id", houseId));
		params.add(new BasicNameValuePair("reason", reason+""));
		params.add(new BasicNameValuePair("mobile", mobile));
		return params;
		
	}

	@Override
	public String toString() {
		// Prints each element of housesRecommend through its own toString, so nested
		// recommendations are expanded inline; unverifyRemark, clicks and the inherited token and
		// memberId are not included.
		return "SecondHouse [houseId=" + houseId + ", collection="
				+ collection + ", publisherType=" + publisherType + ", title="
				+ title + ", updateTime=" + updateTime + ", salePrice="
				+ salePrice + ", unitPrice=" + unitPrice + ", houseType="
				+ houseType + ", buildingArea=" + buildingArea + ", mobile="
				+ mobile + ", areaName=" + areaName + ", buildingTime="
				+ buildingTime + ", residenceType=" + residenceType
				+ ", propertyRightsYear=" + propertyRightsYear
				+ ", orientations=" + orientations + ", floorInfo=" + floorInfo
				+ ", decoration=" + decoration + ", areaInfo=" + areaInfo
				+ ", latitude=" + latitude + ", longitude=" + longitude
				+ ", description=" + description + ", houseRecommendCount="
				+ houseRecommendCount + ", housesRecommend="
				+ housesRecommend + ", taxFree=" + taxFree + ", urls=" + urls
				+ ", houseInfo=" + houseInfo + ", pictureNumber="
				+ pictureNumber + ", photos=" + photos + ", address=" + address
				+ ", city=" + city + ", cityName=" + cityName + ", area="
				+ area + ", rooms=" + rooms + ", halls=" + halls + ", guards="
				+ guards + ", isPublisher=" + isPublisher + ", mapUrl="
				+ mapUrl + ", floor=" + floor + ", floorTotal=" + floorTotal
				+ ", elevator=" + elevator + ", structure=" + structure
				+ ", propertyRightsType=" + propertyRightsType + ", contacts="
				+ contacts + ", reason=" + reason + "]";
	}

	
}
