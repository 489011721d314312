/*
 * Parses a fixed JSON array of two tenant records with Gson into a list of HlgyTenant, then prints
 * each nickname. For this input it prints 小明 and then tester, which shows how those JSON fields
 * map onto the class.
 */
package com.teltavo.hlgy;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltavo.hlgy.pojo.HlgyTenant;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Main {
public static void main(String[] args) {
	String string="[{\"userId\":13,\"magdebrugId\":36,\"nickname\":\"小明\",\"imgUser\":\"upload/userimg/1447340555875.jpg\",\"housePriceMax\":1200,\"inTime\":\"2015-12-02 00:00:00\",\"houseTypeId\":1,\"keyWords\":\"我的\"}," +
			"{\"userId\":14,\"magdebrugId\":38,\"nickname\":\"tester\",\"imgUser\":\"upload/userimg/1447343440606.jpg\",\"housePriceMax\":1200,\"inTime\":\"2015-12-17 00:00:00\",\"houseTypeId\":1,\"keyWords\":\"1\"}]";
	Gson gson=new Gson();
	// The anonymous TypeToken subclass keeps the generic element type at runtime. A plain
	// ArrayList.class would lose it, and Gson would not build HlgyTenant objects.
	Type type=new TypeToken<ArrayList<HlgyTenant>>(){}.getType();
	List<HlgyTenant> rs=gson.fromJson(string, type);
	for (HlgyTenant tenant : rs) {
		System.out.println(tenant.getNickname());
	}
}
}
