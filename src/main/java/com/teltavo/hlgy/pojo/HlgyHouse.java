/*
 * Holds one house listing: rental mode, region and owner ids, address, layout, prices, deposit and
 * images, plus display helpers. Images arrive as one comma-separated string in houseImg, which
 * setHouseImg and getHouseImgs split into the houseImgs list. housePaths instead holds local file
 * paths that UpdateHouseEngine uploads. getPCD turns the three region ids into one place name
 * through the province, city and district DAOs.
 */
package com.teltavo.hlgy.pojo;

import android.content.Context;

import com.teltavo.hlgy.db.dao.CityDao;
import com.teltavo.hlgy.db.dao.DistrictDao;
import com.teltavo.hlgy.db.dao.ProvinceDao;
import com.teltavo.hlgy.db.model.City;
import com.teltavo.hlgy.db.model.District;
import com.teltavo.hlgy.db.model.Province;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class HlgyHouse implements Serializable {

	/**
	 * A fixed serial version, so serialized forms are matched by this value rather than by one the
	 * runtime computes from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private int houseId; // 房屋编号
	private int rentalMode; // 租房模式
	private int mapProvinceId; // 省编号
	private int mapCityId; // 市编号
	private int mapDistrictId; // 区编号
	/**
	 * UpdateHouseEngine sends this value under the key "userId".
	 */
	private int userIdT; // 用户ID

	/**
	 * UpdateHouseEngine does not send this field.
	 */
	private int userIdM; // 经纪人ID
	private String houseAddress; // 房屋地址
	private int houseBig; // 空间大编号
	private int houseSmall; // 空间小编号
	/**
	 * Kept as a String and sent as-is apart from the "" join.
	 */
	private String hasLift; // 是否有电梯

	/**
	 * UpdateHouseEngine does not send houseType; the layout goes out as roomNum and hallNum
	 * instead.
	 */
	private String houseType; // 房屋类型编号
	private int houseRenovation; // 装修类型编号
	private String houseSize; // 房屋面积
	private String houseInfo; // 房屋描述
	private int housePrice; // 房屋价格

	/**
	 * Held as text; when it is empty, UpdateHouseEngine sends "1" in its place.
	 */
	private String fenNums;// 滁州出租间数
	private String depositFs;// 滁州押金方式1：，2、3
	/**
	 * Derived from houseImg by convertImgs, not kept independently.
	 */
	private List<String> houseImgs; // 房屋图片集合

	private int state; // 出租状态
	private String nickname; // 昵称
	private String imgUser; // 头像
	private int themainPrice; // 滁州主租价格
	private int price1; // 滁州1居室半价格
	private int price2; // 滁州2居室单间价格
	private int price3; // 滁州2居室双间价格
	private int price4; // 滁州3居室单间价格
	private String roomNum; // 几室
	private String hallNum; // 几厅
	/**
	 * Comma-separated source string that houseImgs is split from.
	 */
	private String houseImg;// 图片集合
	/**
	 * Local file paths, each turned into an upload File under "myfiles" by UpdateHouseEngine.
	 */
	private List<String> housePaths;
	private String zuobiao;

	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getZuobiao() {
		return zuobiao;
	}

	public void setZuobiao(String zuobiao) {
		this.zuobiao = zuobiao;
	}

	public int getHouseId() {
		return houseId;
	}

	public void setHouseId(int houseId) {
		this.houseId = houseId;
	}

	public int getRentalMode() {
		return rentalMode;
	}

	public void setRentalMode(int rentalMode) {
		this.rentalMode = rentalMode;
	}

	public int getMapProvinceId() {
		return mapProvinceId;
	}

	public void setMapProvinceId(int mapProvinceId) {
		this.mapProvinceId = mapProvinceId;
	}

	public int getMapCityId() {
		return mapCityId;
	}

	public void setMapCityId(int mapCityId) {
		this.mapCityId = mapCityId;
	}

	public int getMapDistrictId() {
		return mapDistrictId;
	}

	public void setMapDistrictId(int mapDistrictId) {
		this.mapDistrictId = mapDistrictId;
	}

	public int getUserIdT() {
		return userIdT;
	}

	public void setUserIdT(int userIdT) {
		this.userIdT = userIdT;
	}

	public int getUserIdM() {
		return userIdM;
	}

	public void setUserIdM(int userIdM) {
		this.userIdM = userIdM;
	}

	public String getHouseAddress() {
		return houseAddress;
	}

	public void setHouseAddress(String houseAddress) {
		this.houseAddress = houseAddress;
	}

	public int getHouseBig() {
		return houseBig;
	}

	public void setHouseBig(int houseBig) {
		this.houseBig = houseBig;
	}

	public int getHouseSmall() {
		return houseSmall;
	}

	public void setHouseSmall(int houseSmall) {
		this.houseSmall = houseSmall;
	}

	public String getHasLift() {
		return hasLift;
	}

	public void setHasLift(String hasLift) {
		this.hasLift = hasLift;
	}

	public String getHouseType() {
		return houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public int getHouseRenovation() {
		return houseRenovation;
	}

	public void setHouseRenovation(int houseRenovation) {
		this.houseRenovation = houseRenovation;
	}

	public String getHouseSize() {
		return houseSize;
	}

	public void setHouseSize(String houseSize) {
		this.houseSize = houseSize;
	}

	public String getHouseInfo() {
		return houseInfo;
	}

	public void setHouseInfo(String houseInfo) {
		this.houseInfo = houseInfo;
	}

	public int getHousePrice() {
		return housePrice;
	}

	public void setHousePrice(int housePrice) {
		this.housePrice = housePrice;
	}

	public String getFenNums() {
		return fenNums;
	}

	public void setFenNums(String fenNums) {
		this.fenNums = fenNums;
	}

	public String getDepositFs() {
		return depositFs;
	}

	public void setDepositFs(String depositFs) {
		this.depositFs = depositFs;
	}

	/**
	 * Recomputes houseImgs from houseImg on every read. A list stored through setHouseImgs is
	 * therefore replaced whenever houseImg is non-null, and is returned unchanged only while
	 * houseImg is null.
	 */
	public List<String> getHouseImgs() {
		convertImgs();
		return houseImgs;
	}

	public void setHouseImgs(List<String> houseImgs) {
		this.houseImgs = houseImgs;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImgUser() {
		return imgUser;
	}

	public void setImgUser(String imgUser) {
		this.imgUser = imgUser;
	}

	public int getThemainPrice() {
		return themainPrice;
	}

	public void setThemainPrice(int themainPrice) {
		this.themainPrice = themainPrice;
	}

	public int getPrice1() {
		return price1;
	}

	public void setPrice1(int price1) {
		this.price1 = price1;
	}

	public int getPrice2() {
		return price2;
	}

	public void setPrice2(int price2) {
		this.price2 = price2;
	}

	public int getPrice3() {
		return price3;
	}

	public void setPrice3(int price3) {
		this.price3 = price3;
	}

	public int getPrice4() {
		return price4;
	}

	public void setPrice4(int price4) {
		this.price4 = price4;
	}

	public String getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(String room_num) {
		this.roomNum = room_num;
	}

	public String getHallNum() {
		return hallNum;
	}

	public void setHallNum(String hall_num) {
		this.hallNum = hall_num;
	}

	public String getHouseImg() {
		return houseImg;
	}

	public void setHouseImg(String houseImg) {
		this.houseImg = houseImg;
		// Splitting right after the assignment keeps houseImgs in step with the new string.
		convertImgs();

	}

	public List<String> getHousePaths() {
		return housePaths;
	}

	public void setHousePaths(List<String> housePaths) {
		this.housePaths = housePaths;
	}

	/**
	 * String.split(",") drops trailing empty pieces, so "a.jpg,b.jpg," gives two entries, while ""
	 * gives one empty entry. Arrays.asList returns a fixed-size list backed by the array, so
	 * calling add or remove on houseImgs throws. A null houseImg leaves the previous list in
	 * place.
	 */
	public void convertImgs() {
		if (houseImg != null) {
			String[] strs = houseImg.split(",");
			houseImgs = Arrays.asList(strs);
		}
	}

	/**
	 * Joins the two counts with the room and hall characters; for example, roomNum "3" and hallNum
	 * "2" give "3室2厅". A null count appears as "null".
	 */
	public String getHouseLayoutString() {
		return roomNum + "室" + hallNum + "厅";
	}

	/**
	 * Each DAO is fetched through getInstance(context) and queried by its own id. A missing record
	 * or a null name is skipped, so the result can be a partial name, or "" when nothing is found.
	 * Names are joined with no separator: province A, city B and district C give "ABC".
	 */
	public String getPCD(Context context) {
		Province province = ProvinceDao.getInstance(context).findProvinceById(
				mapProvinceId);
		City city = CityDao.getInstance(context).findCityById(mapCityId);
		District district = DistrictDao.getInstance(context).findDistrictById(
				mapDistrictId);
		String result = "";
		if (province != null) {
			if (province.getName() != null) {
				result += province.getName();
			}
		}
		if (city != null) {
			if (city.getName() != null) {
				result += city.getName();
			}
		}
		if (district != null) {
			if (district.getName() != null) {
				result += district.getName();
			}
		}
		return result;
	}
}
