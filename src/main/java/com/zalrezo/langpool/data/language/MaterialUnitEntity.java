/*
 * Holds one material unit's data and fills it from a locally stored unit map file, downloading
 * that file first when it is absent. loadMaterialUnitData picks the path: a download through
 * MaterialEntity, then a worker thread that loads the CommonUnitBean and copies its outline fields
 * and paragraph lists into the public fields, then a callback posted to parent_activity's UI
 * thread. Callers set subject_selected, moduleName_selected, categoryID_selected, material_id and
 * parent_activity before loading, and read the public fields after onReadUnitDataComplete. A
 * static helper copies image, web link and description from a related base material outline.
 */
package com.zalrezo.langpool.data.language;

import android.app.Activity;
import android.text.TextUtils;

import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MaterialUnitEntity {
	/**
	 * May stay null; every callback site checks it before calling.
	 */
	private onMyListener listener;
	public String outline_key, outline_sectionKey, outline_unitKey, outline_stat, outline_search;
	/**
	 * Compared with equals in analyzeMaterialUnitDataWithTreePage, so it must not be set to null.
	 */
	public String source_type = "";//资料类型
	public String categoryID_selected, moduleName_selected, subject_selected;
	public String material_id, material_title_prefix, material_title;
	public String web_url, teaching_url;
	public OutlineBean material_outline;
	public List<ParagraphBean> paragraph_list;
	public List<ParagraphBean> paragraph_list_by_zimu;
	public List<ParagraphBean> paragraph_list_by_video;
	public List<ParagraphBean> paragraph_list_materials;//材料
	public List<ParagraphBean> paragraph_list_expressions;//句型
	public List<OutlineBean> material_webs;
	public Activity parent_activity;
	//***************************** 接口 ***************************
	public interface onMyListener {
		void onReadUnitDataComplete();
		void onReadUnitDataFailure(Exception e);
		void onDownloadFailure();
	}

	public void setOnMyListener(onMyListener l) {
		this.listener = l;
	}

	//***************************** public **************************

	public MaterialUnitEntity() {
		this.outline_search = "";
		this.source_type = "";
	}

	/**
	 * Both branches end in triggerReadUnitData, so the parsing always runs on a new worker thread
	 * and results reach the listener only through its callbacks.
	 */
	public void loadMaterialUnitData() {
		boolean isUnitFileExist = MaterialEntity.isUnitMapFileExist(subject_selected, moduleName_selected, categoryID_selected, material_id);
		if (isUnitFileExist) {//已经下载完成文件
			triggerReadUnitData();//分析读取资料
		} else {//文件没有下载
			triggerDownloadUnitFile();
		}
	}

	/**
	 * Runs the read on the caller's thread in both branches and fires no listener callback. Any
	 * exception from the read reaches the caller, and the fields are ready when the call returns.
	 */
	public void loadMaterialUnitDataWithNoThread() {
		boolean isUnitFileExist = MaterialEntity.isUnitMapFileExist(subject_selected, moduleName_selected, categoryID_selected, material_id);
		if (isUnitFileExist) {//已经下载完成文件
			threadReadMaterialUnitData();//分析读取资料
		} else {//文件没有下载
			threadReadMaterialUnitData();
		}
	}

	public void triggerDownloadUnitFile() {
		MaterialEntity.downloadMaterialUnitMapFile(parent_activity, subject_selected, moduleName_selected, categoryID_selected, material_id, new DownLoadUtil.GetHandler() {
			@Override
			public void onSuccess(int statusCode, String response) {
				// Starts the read on its own worker thread.
				triggerReadUnitData();
			}

			@Override
			public void onFailure(Exception e, int statusCode, String content) {
				if (listener != null) {
					listener.onDownloadFailure();
				}
			}

			@Override
			public void onFailure(Exception e) {
				if (listener != null) {
					listener.onDownloadFailure();
				}
			}

			// Download progress is ignored.
			@Override
			public void onPosition(int now, int total) {
			}
		});

	}
	//***************************** private **************************
	private void triggerReadUnitData() {
		Thread thread = new Thread() {

			@Override
			public void run() {
				try {
					threadReadMaterialUnitData();
				} catch (final Exception e) {
					LogUtil.printError(e);
					parent_activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onReadUnitDataFailure(e);
							}
						}
					});
					return;
				}
				// The listener hears completion on the UI thread when the read succeeds, and
				// onReadUnitDataFailure when it throws or when onReadUnitDataComplete itself
				// throws. parent_activity must be set before
				// loading, or this line throws on the worker thread.
				parent_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							if (listener != null) {
								listener.onReadUnitDataComplete();
							}
						} catch (Exception e) {
							if (listener != null) {
								listener.onReadUnitDataFailure(e);
							}
						}
					}
				});
			}
		};
		thread.start();

	}

	private void threadReadMaterialUnitData() {
		// With no id the method returns with the fields unchanged. The threaded path still reports
		// completion in that case.
		if (TextUtils.isEmpty(this.material_id)) {
			return;
		}
		CommonUnitBean slidesBean = MaterialEntity.loadMaterialUnit(subject_selected, moduleName_selected, categoryID_selected, this.material_id);
		analyzeMaterialUnitData(slidesBean);
	}

	/**
	 * Copies the outline into the fields, then prepares the three paragraph lists. A null bean
	 * leaves every field as it was.
	 */
	private void analyzeMaterialUnitData(CommonUnitBean slidesBean) {
		if (slidesBean == null) {
			return;
		}
		OutlineBean outline = slidesBean.getOutline();
		if (outline == null) {
			// A missing outline is replaced by an empty one and attached to the bean, so later
			// getOutline calls see the same object.
			outline = new OutlineBean();
			slidesBean.setOutline(outline);
		}
		// The id and caption from the file are overwritten by material_id and the caption derived
		// from it. material_title and the video item both take this derived caption.
		outline.setId(this.material_id);
		String caption = MaterialEntity.analyzeMaterialCaption(this.material_id);
		outline.setCaption(caption);
		this.material_outline = outline;
		this.web_url = outline.getWeburl();
		this.material_title = outline.getCaption();
		this.material_title_prefix = material_title;
		this.outline_key = outline.getKey();
		this.outline_sectionKey = outline.getSectionkey();
		this.outline_unitKey = outline.getUnitkey();
		this.outline_stat = outline.getStat();
		this.outline_search = SPStringUtil.checkNull(outline.getSearch());
		String audioprefix = outline.getAudioprefix();
		// The returned list is the same object the call stores in paragraph_list_by_video, so this
		// assignment changes nothing.
		paragraph_list_by_video = analyzeParagraphListByVideo(slidesBean);
		paragraph_list = slidesBean.getParagraphs();
		if (paragraph_list != null) {
			for (int i = 0; i < paragraph_list.size(); i++) {
				ParagraphBean para = paragraph_list.get(i);
				if (para != null) {
					String type = SPStringUtil.checkNull(para.getType());
					String text = SPStringUtil.checkNull(para.getText());
					// A "title" paragraph with empty text shows the unit title. For example, a
					// title paragraph with a null text gets material_title. This runs before the
					// steps below, so they see the filled text.
					if (type.equals("title") && SPStringUtil.isEmpty(text)) {
						para.setText(this.material_title);
					}
				}
			}
		}
		paragraph_list_materials = slidesBean.getMaterials();
		paragraph_list_expressions = slidesBean.getExpressions();
		// Each of the three lists goes through the same three steps in this order, all using the
		// outline's audio prefix.
		SPLanguageUtil.addVoidParagraph(paragraph_list);
		ParagraphAreaView.checkParagraphListType(paragraph_list);
		SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list, audioprefix);
		SPLanguageUtil.addVoidParagraph(paragraph_list_materials);
		ParagraphAreaView.checkParagraphListType(paragraph_list_materials);
		SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_materials, audioprefix);
		SPLanguageUtil.addVoidParagraph(paragraph_list_expressions);
		ParagraphAreaView.checkParagraphListType(paragraph_list_expressions);
		SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_expressions, audioprefix);
	}

	//analyzeMaterialUnitDataWithTreePage
	private void analyzeMaterialUnitDataWithTreePage(CommonUnitBean slidesBean) {
		// Like analyzeMaterialUnitData, but it also sets teaching_url. It stops after the outline
		// fields when stat contains "web". For source types clip, talking and reading it moves the
		// subtitle section out of paragraph_list.
		if (slidesBean == null) {
			return;
		}
		OutlineBean outline = slidesBean.getOutline();
		if (outline == null) {
			outline = new OutlineBean();
			slidesBean.setOutline(outline);
		}
		String caption = MaterialEntity.analyzeMaterialCaption(this.material_id);
		outline.setId(this.material_id);
		outline.setCaption(caption);
		this.material_outline = outline;
		this.web_url = outline.getWeburl();
		this.teaching_url = outline.getTeaching();
		this.material_title = outline.getCaption();
		this.material_title_prefix = material_title;
		this.outline_search = SPStringUtil.checkNull(outline.getSearch());
		String stat = SPStringUtil.checkNull(outline.getStat());
		if (stat.contains("web")) {
			return;
		}
		analyzeParagraphListByVideo(slidesBean);
		paragraph_list = slidesBean.getParagraphs();
		if (source_type.equals("clip") || source_type.equals("talking") || source_type.equals("reading")) {
			// This call replaces the field paragraph_list with what is left after the subtitle
			// section is removed. The three steps below then work on that shorter list.
			analyzeParagraphListByZimu(paragraph_list, stat);
			SPLanguageUtil.addVoidParagraph(paragraph_list_by_zimu);
			ParagraphAreaView.checkParagraphListType(paragraph_list_by_zimu);
			SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_by_zimu);
		}
		SPLanguageUtil.addVoidParagraph(paragraph_list);
		ParagraphAreaView.checkParagraphListType(paragraph_list);
		SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list);
	}

	/**
	 * Builds paragraph_list_by_zimu from a cover item plus the marked section, and keeps the rest
	 * as paragraph_list. Example: [title, module "字幕/注解", A, B, module "X", C] gives zimu [cover,
	 * A, B] and paragraph_list [title, module "X", C]. Null items are dropped from both lists.
	 */
	private void analyzeParagraphListByZimu(List<ParagraphBean> paragraph_list, String stat) {
		if (paragraph_list == null) {
			return;
		}
		List<ParagraphBean> paragraph_list_temp = new ArrayList<ParagraphBean>();
		paragraph_list_by_zimu = new ArrayList<ParagraphBean>();
		ParagraphBean paragraph_cover = new ParagraphBean();
		paragraph_cover.setType("page-title");
		paragraph_cover.setText("字幕/注解");
		paragraph_cover.setImageid("cover_1.gw");
		paragraph_list_by_zimu.add(paragraph_cover);
		boolean isAdd = false;
		for (int i = 0; i < paragraph_list.size(); i++) {
			ParagraphBean item = paragraph_list.get(i);
			if (item == null) {
				continue;
			}
			String type = item.getType();
			String text = item.getText();
			type = SPStringUtil.checkNull(type);
			text = SPStringUtil.checkNull(text);
			if (type.equals("module")) {
				// A marker module starts capturing. The marker itself is not kept, and the cover
				// text takes the marker's wording; if there are two markers, the last one wins.
				if (text.equals("字幕/注解")) {
					paragraph_cover.setText("字幕/注解");
					isAdd = true;
					continue;
				}
				if (text.equals("文本/注解")) {
					paragraph_cover.setText("文本/注解");
					isAdd = true;
					continue;
				}
				// Any other module ends capturing, and this module goes to the remaining list.
				isAdd = false;
			}
			if (isAdd) {
				// For "member" units the captured items are dropped from both lists. The zimu list
				// then ends up as [cover, not-member].
				if (stat.contains("member")) {
					continue;
				}
				paragraph_list_by_zimu.add(item);
			} else {
				paragraph_list_temp.add(item);
			}
		}
		this.paragraph_list = paragraph_list_temp;
		stat = SPStringUtil.checkNull(stat);
		if (stat.contains("member")) {
			ParagraphBean paragraph_not_member = new ParagraphBean();
			paragraph_not_member.setType("not-member");
			paragraph_not_member.setText("这个字幕/注解\n是会员专属福利");
			paragraph_list_by_zimu.add(paragraph_not_member);
		}
	}


	private List<ParagraphBean> analyzeParagraphListByVideo(CommonUnitBean slidesBean) {
		if (slidesBean == null) {
			return null;
		}
		// Reuses the existing list object. Anyone holding the old reference sees it cleared and
		// refilled.
		if (paragraph_list_by_video == null) {
			paragraph_list_by_video = new ArrayList<>();
		} else {
			paragraph_list_by_video.clear();
		}
		OutlineBean outline = slidesBean.getOutline();
		// The caller must have given the bean an outline; both callers here do.
		String weburl = outline.getWeburl();
		String caption = outline.getCaption();
		ParagraphBean webParaBean = new ParagraphBean();
		webParaBean.setType("web-item");
		webParaBean.setRole("video");
		webParaBean.setWeburl(weburl);
		webParaBean.setCaption(caption);
		paragraph_list_by_video.add(webParaBean);
		return paragraph_list_by_video;
	}

	//merge outline Main with Related BaseMaterial outline Data
	public static OutlineBean mergeOutlineWithRelatedBaseMaterial(String subject, String moduleName, OutlineBean outline, String base_id) {
		// Returns the same outline object, changed only when a base id ending up with "=x" is
		// found and its outline loads. Otherwise it returns the outline untouched. It returns null
		// only for an empty subject or a null outline.
		if (TextUtils.isEmpty(subject) || outline == null) {
			return null;
		}
		String id = outline.getId();
		if (TextUtils.isEmpty(id)) {
			return outline;
		}
		if (TextUtils.isEmpty(base_id)) {
			// An empty base_id is derived from the outline id.
			base_id = MaterialEntity.analyzeBaseMaterialID(id);
		}
		if (TextUtils.isEmpty(base_id)) {
			return outline;
		}
		if (!base_id.contains("=x")) {
			return outline;
		}
		String categoryID = "base";
		OutlineBean outline_base = MaterialEntity.loadOutlineOfBaseMaterial(subject, moduleName, categoryID, base_id);
		if (outline_base == null) {
			return outline;
		}
		String imageurl = outline_base.getImageurl();
		String weburl = outline_base.getWeburl();
		String desc = outline_base.getDesc();
		// The base values replace the outline's values even when they are null.
		outline.setImageurl(imageurl);
		outline.setWeburl(weburl);
		outline.setDesc(desc);
		return outline;
	}


}
