/*
 * Reads a JSON list of ServiceBean for the fixed subject from a local file on first use and sorts
 * it into network, activity and book lists.
 */
package com.zalrezo.langpool.data.common;

import com.zalrezo.langpool.bean.ServiceBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ServiceEntity {
	private String subject;
	/**
	 * Stays null until a read succeeds, which makes loadData try the file again on each call.
	 */
	public List<ServiceBean> service_list;

	private List<ServiceBean> net_service_list, activity_service_list, book_service_list;

	public static String Network_Service = "network";
	public static String Activity_Service = "activity";
	public static String Book_Service = "book";

	public ServiceEntity() {
		this.subject = "chinese-english";
	}
	
	/**
	 * Any type other than the network and activity keys returns the book list; all three are null
	 * when the file could not be read or parsed.
	 */
	public List<ServiceBean> loadData(String type) {
		if (service_list == null)   readDataBaseFile();
		
		if (type.equals(Network_Service))   return net_service_list;
		if (type.equals(Activity_Service))   return activity_service_list;
		
		return book_service_list;
	}
	
	private List<ServiceBean> readDataBaseFile() {
		String fileName = SPDataBase.fileNameOfService(subject);
		String filePath = SPDataBase.pathOfService();
		try {
			String respString = SPDataBase.readFile(filePath, fileName);
			service_list = MyUtil.getGson().fromJson(respString, new TypeToken<List<ServiceBean>>() {}.getType());
			
			if (service_list != null)   analyzeServiceList();
			
		} catch (Exception e) {e.printStackTrace();}
		
		return null;
	}
	
	private void analyzeServiceList() {
		if (service_list == null)   return;
		
		net_service_list = new ArrayList<ServiceBean>();
		activity_service_list = new ArrayList<ServiceBean>();
		book_service_list = new ArrayList<ServiceBean>();
		for (int i = 0;  i < service_list.size();  i++) {
			ServiceBean bean = service_list.get(i);
			// Matching is by substring of the bean's type and not exclusive, so a type naming
			// several keys puts the bean in each list.
			if (bean.getType().contains(Network_Service))   net_service_list.add(bean);
			if (bean.getType().contains(Activity_Service))   activity_service_list.add(bean);
			if (bean.getType().contains(Book_Service))   book_service_list.add(bean);
		}
	}
}
