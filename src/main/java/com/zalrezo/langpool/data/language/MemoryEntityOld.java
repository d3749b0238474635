/*
 * Loads a book's study content from JSON files and caches it in static maps keyed by chapter,
 * section, expression or idiom id. For chapters and sections, analyzeMap moves paragraphs of type
 * web-embed into a video list and keeps the rest as a memory list. When no video is found,
 * addDefaultVideo fills the list with entries from the book's default file. The instance side
 * keeps memory_map and group_count for an adapter, and the group navigation methods depend on
 * analyzeDateOfCategory having set group_count. Every file reader returns null on any failure.
 */
package com.zalrezo.langpool.data.language;

import com.zalrezo.langpool.bean.MemoryBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoryEntityOld {
	
	/**
	 * Outline lists keyed by idiom id; each file read replaces the whole map, so a failed read
	 * leaves it null.
	 */
	private Map<String,List<OutlineBean>> memory_map;

	/**
	 * Static caches shared by every caller: each content kind has a memory map of non-video
	 * paragraphs and a video map, both keyed by the id given to its loader.
	 */
	private static Map<String,List<ParagraphBean>> chapter_memory_map;
	private static Map<String,List<ParagraphBean>> chapter_video_map;
	
	private static Map<String,List<ParagraphBean>> section_memory_map;
	private static Map<String,List<ParagraphBean>> section_video_map;
	
	private static Map<String,List<ParagraphBean>> expression_memory_map;
	private static Map<String,List<ParagraphBean>> expression_video_map;
	
	private static Map<String,List<ParagraphBean>> idiom_video_map;
	
	/**
	 * Last parsed default file, mapping a category name to video URLs; overwritten by each
	 * addDefaultVideo call.
	 */
	private static Map<String,List<String>> video_default_map;
	
	/////////////////////
	// chapter related //
	/////////////////////
	
	public static List<ParagraphBean> loadMemoryDataOfChapter(String book_id,String chapter_id){
		// Unlike the other loaders this skips the cache check: each call re-reads the chapter file
		// and replaces both chapter maps, discarding earlier chapter video lists too.
		if(book_id==null || chapter_id==null) return null;
		Map<String,List<ParagraphBean>> chapter_map = ReadFileByParagraphBean(book_id,"chapter","");
		chapter_memory_map = new HashMap<String,List<ParagraphBean>>();
		chapter_video_map = new HashMap<String,List<ParagraphBean>>();
		// A missing or unreadable file counts as empty, so analyzeMap still stores default videos
		// for the chapter.
		if(chapter_map==null) chapter_map = new HashMap<String,List<ParagraphBean>>();
		analyzeMap(book_id,"chapter",chapter_id,chapter_map,chapter_memory_map,chapter_video_map);
		return chapter_memory_map.get(chapter_id);
	}
	
	/**
	 * Returns a cached video list when present; otherwise parses the chapter file and adds this
	 * chapter's entries to the existing maps instead of replacing them.
	 */
	public static List<ParagraphBean> loadVideoDataOfChapter(String book_id,String chapter_id){
		if(book_id==null || chapter_id==null) return null;
		
		if(chapter_video_map!=null){
			List<ParagraphBean> video_list = chapter_video_map.get(chapter_id);
			if(video_list!=null) return video_list;
		}
		
		Map<String,List<ParagraphBean>> chapter_map = ReadFileByParagraphBean(book_id,"chapter","");
		if(chapter_memory_map==null) chapter_memory_map = new HashMap<String,List<ParagraphBean>>();
		if(chapter_video_map==null) chapter_video_map = new HashMap<String,List<ParagraphBean>>();
		if(chapter_map==null) chapter_map = new HashMap<String,List<ParagraphBean>>();
		analyzeMap(book_id,"chapter",chapter_id,chapter_map,chapter_memory_map,chapter_video_map);
		return chapter_video_map.get(chapter_id);
	}
	
	//////////////////////
	// section related  //
	//////////////////////
	
	public static List<ParagraphBean> loadMemoryDataOfSection(String book_id,String section_id){
		// A cache hit needs a stored memory list, which analyzeMap stores only for sections
		// present in the file, so a missing section re-reads the file on each call.
		if(book_id==null || section_id==null) return null;
		
		if(section_memory_map!=null){
			List<ParagraphBean> memory_list = section_memory_map.get(section_id);
			if(memory_list!=null) return memory_list;
		}
		
		// Section files are per chapter: the path uses the chapter that
		// SPLanguageUtil.chapterOfSection returns for the section id.
		Map<String,List<ParagraphBean>> section_map = ReadFileByParagraphBean(book_id,"section",SPLanguageUtil.chapterOfSection(section_id));
		if(section_memory_map==null) section_memory_map = new HashMap<String,List<ParagraphBean>>();
		if(section_video_map==null) section_video_map = new HashMap<String,List<ParagraphBean>>();
		if(section_map==null) section_map = new HashMap<String,List<ParagraphBean>>();
		analyzeMap(book_id,"section",section_id,section_map,section_memory_map,section_video_map);
		return section_memory_map.get(section_id);
	}
	
	/**
	 * analyzeMap always stores a video list for the section, though it is empty when there are no
	 * embeds and no defaults.
	 */
	public static List<ParagraphBean> loadVideoDataOfSection(String book_id,String section_id){
		if(book_id==null || section_id==null) return null;
		
		if(section_video_map!=null){
			List<ParagraphBean> video_list = section_video_map.get(section_id);
			if(video_list!=null) return video_list;
		}
		
		Map<String,List<ParagraphBean>> section_map = ReadFileByParagraphBean(book_id,"section",SPLanguageUtil.chapterOfSection(section_id));
		if(section_memory_map==null) section_memory_map = new HashMap<String,List<ParagraphBean>>();
		if(section_video_map==null) section_video_map = new HashMap<String,List<ParagraphBean>>();
		if(section_map==null) section_map = new HashMap<String,List<ParagraphBean>>();
		analyzeMap(book_id,"section",section_id,section_map,section_memory_map,section_video_map);
		return section_video_map.get(section_id);
	}
	
	//////////////////////
	// expression related //
	//////////////////////
	
	public static List<ParagraphBean> loadMemoryDataOfExpression(String book_id,String expression_id){
		// The first character of expression_id picks the library file, so the id must be
		// non-empty; a missing file or entry returns null without caching anything.
		if(book_id==null || expression_id==null) return null;
		
		if(expression_memory_map!=null){
			List<ParagraphBean> memory_list = expression_memory_map.get(expression_id);
			if(memory_list!=null) return memory_list;
		}
		
		if(expression_memory_map==null) expression_memory_map = new HashMap<String,List<ParagraphBean>>(); 
		Map<String,MemoryBean> expression_map = ReadExpressionFile(book_id,expression_id.substring(0,1));
		if(expression_map==null) return null;
		MemoryBean memory_bean = expression_map.get(expression_id);
		if(memory_bean==null) return null;
		String text;
		List<ParagraphBean> memory_list = new ArrayList<ParagraphBean>();
		
		// With vfocus "a" and vdesc "b" the text is "<a>\n\nb", and with vfocus null it is just
		// vdesc; the next paragraph joins ifocus and idesc with a single newline.
		text = memory_bean.vfocus!=null ? "<"+memory_bean.vfocus+">"+"\n\n"+memory_bean.vdesc : memory_bean.vdesc;
		ParagraphBean pb1 = new ParagraphBean();
		pb1.setType("comment");
		pb1.setText(text);
		memory_list.add(pb1);
		
		text = memory_bean.ifocus!=null ? "<"+memory_bean.ifocus+">"+"\n"+memory_bean.idesc : memory_bean.idesc;
		ParagraphBean pb2 = new ParagraphBean();
		pb2.setType("comment");
		pb2.setText(text);
		memory_list.add(pb2);
		
		expression_memory_map.put(expression_id, memory_list);
		return memory_list;
	}
	
	/**
	 * No file is read for expression videos: the first call stores a new list in the cache, then
	 * fills it with the "expression" defaults, so the cached list holds them.
	 */
	public static List<ParagraphBean> loadVideoDataOfExpression(String book_id,String expression_id){
		if(book_id==null || expression_id==null) return null;
		
		if(expression_video_map!=null){
			List<ParagraphBean> video_list = expression_video_map.get(expression_id);
			if(video_list!=null) return video_list;
		}
		
		if(expression_video_map==null) expression_video_map = new HashMap<String,List<ParagraphBean>>();
		List<ParagraphBean> video_list = expression_video_map.get(expression_id);
		if(video_list==null || video_list.size()==0){
			if(video_list==null){
				video_list = new ArrayList<ParagraphBean>();
				expression_video_map.put(expression_id, video_list);
			}
			addDefaultVideo(book_id,"expression",video_list);
		}
		return video_list;
	}
	
	//////////////////////
	// idiom related    //
	//////////////////////
	
	public static List<ParagraphBean> loadVideoDataOfIdiom(String book_id,String idiom_id){
		// A missing oral-file entry falls back to a fresh list of the "all" defaults; either
		// result is cached, so later calls for the id skip the file.
		if(book_id==null || idiom_id==null) return null;
		
		if(idiom_video_map!=null){
			List<ParagraphBean> video_list = idiom_video_map.get(idiom_id);
			if(video_list!=null) return video_list;
		}else{
			idiom_video_map = new HashMap<String,List<ParagraphBean>>();
		}
		Map<String,List<ParagraphBean>> idiom_map = ReadFileByParagraphBean(book_id,"oral","");
		if(idiom_map==null) idiom_map = new HashMap<String,List<ParagraphBean>>();
		List<ParagraphBean> video_list = idiom_map.get(idiom_id);
		if(video_list==null){
			video_list = new ArrayList<ParagraphBean>();
			addDefaultVideo(book_id,"all",video_list);
		}
		idiom_video_map.put(idiom_id,video_list);
		return idiom_video_map.get(idiom_id);
	}
	
	//////////////////////
	// private logic    //
	//////////////////////
	
	private static void analyzeMap(String book_id,String category,String key,Map<String,List<ParagraphBean>> source_map,Map<String,List<ParagraphBean>> output_source_map,Map<String,List<ParagraphBean>> output_video_map){		
		// Example: types [text, web-embed, text, web-embed] give indexes "1","3", a video list of
		// both embeds and a memory list [text, text]; the source list is changed in place.
		List<ParagraphBean> source_list = source_map.get(key);
		List<ParagraphBean> video_list = new ArrayList<ParagraphBean>();
		List<String> indexs_list = new ArrayList<String>();
		
		// For a key absent from the file, only a default video list is stored, so the memory
		// loaders return null for it.
		if(source_list==null){
			addDefaultVideo(book_id,category,video_list);
			output_video_map.put(key,video_list);
			return;
		}
		
		for(int i=0;i<source_list.size();i++){
			ParagraphBean pb = source_list.get(i);
			if(pb.getType().equals("web-embed")){
				video_list.add(pb);
				indexs_list.add(""+i);
			}
		}
		
		// remove from the back so earlier removals don't shift later indexes
		for(int i=indexs_list.size()-1;i>=0;i--){
			int index = Integer.parseInt(indexs_list.get(i));
			source_list.remove(index);
		}
		
		output_source_map.put(key,source_list);
		
		if(video_list.size()==0) addDefaultVideo(book_id,category,video_list);
		output_video_map.put(key, video_list);
	}
	
	/**
	 * Reads the default file again on every call and appends one comment paragraph per URL under
	 * category, each with the same fixed image and text; adds nothing if the file or category is
	 * missing.
	 */
	private static void addDefaultVideo(String book_id,String category,List<ParagraphBean> video_list){
		if(video_list==null) return;
		video_default_map = ReadFileByString(book_id,"default");
		if(video_default_map==null) return;
		List<String> video_url_list = video_default_map.get(category);
		if(video_url_list==null) return;
		for(int i=0;i<video_url_list.size();i++){
			ParagraphBean paragraph;
			paragraph = new ParagraphBean();
			paragraph.setType("comment");
			paragraph.setImage("s##公众号");
			paragraph.setVideourl(video_url_list.get(i));
			paragraph.setText("公众号文章");
			video_list.add(paragraph);
		}
	}
	
	////////////////////
	// adapter related//
	////////////////////
	
	public List<OutlineBean> loadDataOfCategory(String book_id,String category,String idiom_id){
		// Entries survive only while category equals category_selected; a different category
		// clears the map first.
		if(memory_map==null) memory_map = new HashMap<String,List<OutlineBean>>();
		
		if(!category.equals(category_selected)){
			memory_map.clear();
		}
		
		if(memory_map.get(idiom_id)==null){
			// "voice" and "imagine" outlines are built from expression libraries; other categories
			// read an outline file whose path includes the idiom id.
			if(category.equals("voice") || category.equals("imagine")){
				memory_map = analyzeDateOfCategory(book_id,category,idiom_id);
			}else{
				memory_map = ReadFileByOutlineBean(book_id,category,idiom_id);
			}
		}
		
		List<OutlineBean> memory_list = null;
		if(memory_map!=null) memory_list = memory_map.get(idiom_id);
		return memory_list;
	}
	
	/**
	 * Upper bound of the group ids that the navigation methods accept.
	 */
	private int group_count;
	
	/**
	 * Wraps around. With group_count 5, "3" gives "2", "1" gives "5", and "0" or "6" give "";
	 * non-numeric input makes parseInt throw.
	 */
	public String prevHandle(String group_id){
		if(group_id==null || group_id.length()==0) return "";
		String result = "";
		int id = Integer.parseInt(group_id);
		if(id>1 && id<=group_count) result = ""+(id-1);
		else if(id==1) result = ""+group_count;
		return result;
	}
	
	/**
	 * Wraps around. With group_count 5, "4" gives "5", "5" gives "1", "0" gives "1" and "6" gives
	 * ""; null or empty input gives null, unlike prevHandle.
	 */
	public String nextHandle(String group_id){
		if(group_id==null || group_id.length()==0) return null;
		int id = Integer.parseInt(group_id);
		String result = "";
		if(id>=0 && id<group_count) result = ""+(id+1);
		else if(id==group_count) result = ""+1;
		return result;
	}
	
	/**
	 * With group_count 5, "5" gives 5 and "7" gives -1.
	 */
	public int orderOfGroup(String group_id){
		if(group_id==null || group_id.length()==0) return -1;
		int id = Integer.parseInt(group_id);
		int result = -1;
		if(id>=0 && id<=group_count) result = id;
		return result;
	}
	
	public String captionOfGroup(String group_id){
		String result = "";
		
		return result;
	}
	
	public String category_selected;
	public int totalOfGroupList(String category){
		int result = group_count;
		
		return result;
	}
	
	/**
	 * For each expression id listed under idiom_id, builds an outline holding the id and a caption
	 * made like the expression memory text: "voice" uses the v fields with a blank line, and any
	 * other category uses the i fields. The list goes into memory_map, which must already exist.
	 */
	public Map<String,List<OutlineBean>> analyzeDateOfCategory(String book_id,String category,String idiom_id){
		List<OutlineBean> memory_list = new ArrayList<OutlineBean>();
		
		Map<String,List<String>> source_map = ReadFileByString(book_id,category);
		List<String> expression_id_list = source_map.get(idiom_id);
		
		for(int i=0;i<expression_id_list.size();i++){
			String expression_id = expression_id_list.get(i);
			Map<String,MemoryBean> expression_map = ReadExpressionFile(book_id,expression_id.substring(0, 1));
			// Set on every pass, so it ends as the size of the library read for the last
			// expression.
			this.group_count = expression_map.size();
			MemoryBean memory_bean = expression_map.get(expression_id);
			
			String caption = "";
			if(category.equals("voice")) caption = memory_bean.vfocus!=null ? "<"+memory_bean.vfocus+">"+"\n\n"+memory_bean.vdesc : memory_bean.vdesc;
			else caption = memory_bean.ifocus!=null ? "<"+memory_bean.ifocus+">"+"\n"+memory_bean.idesc : memory_bean.idesc;
			
			OutlineBean outline_bean = new OutlineBean();
			outline_bean.setId(expression_id);
			outline_bean.setCaption(caption);
			memory_list.add(outline_bean);
		}
		memory_map.put(idiom_id,memory_list);
		return memory_map;
	}
	
	////////////////////
	// reading file   //
	////////////////////
	
	private static Map<String,List<String>> ReadFileByString(String book_id,String category){
		// Each reader builds a path through SPDataBase, parses it with a Gson TypeToken, prints
		// any exception and returns null.
		Map<String,List<String>> category_oral_map = null;
		String path = SPDataBase.memoryCategoryFilePathAndName(book_id,category,"");
		try {
			String json = SPDataBase.readFile(path);
			Type type = new TypeToken<Map<String,List<String>>>(){}.getType();
			category_oral_map = MyUtil.getGson().fromJson(json,type);
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return category_oral_map;
	}
	
	private static Map<String,List<OutlineBean>> ReadFileByOutlineBean(String book_id,String category,String idiom_id){
		Map<String,List<OutlineBean>> category_oral_map = null;
		String path = SPDataBase.memoryCategoryFilePathAndName(book_id,category,idiom_id);
		try {
			String json = SPDataBase.readFile(path);
			Type type = new TypeToken<Map<String,List<OutlineBean>>>(){}.getType();
			category_oral_map = MyUtil.getGson().fromJson(json,type);
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return category_oral_map;
	}
	
	private static Map<String,List<ParagraphBean>> ReadFileByParagraphBean(String book_id,String category,String key){
		Map<String,List<ParagraphBean>> category_oral_map = null;
		String path = SPDataBase.memoryCategoryFilePathAndName(book_id,category,key);
		try {
			String json = SPDataBase.readFile(path);
			Type type = new TypeToken<Map<String,List<ParagraphBean>>>(){}.getType();
			category_oral_map = MyUtil.getGson().fromJson(json,type);
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return category_oral_map;
	}
	
	private static Map<String,MemoryBean> ReadExpressionFile(String book_id,String key){
		// key is the first character of an expression id; the file maps expression ids to
		// MemoryBean.
		Map<String,MemoryBean> category_oral_map = null;
		String path = SPDataBase.memoryExpressionLibFilePathAndName(book_id,key);
		try {
			String json = SPDataBase.readFile(path);
			Type type = new TypeToken<Map<String,MemoryBean>>(){}.getType();
			category_oral_map = MyUtil.getGson().fromJson(json,type);
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return category_oral_map;
	}
	
}
