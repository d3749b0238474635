package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

/**
 * 考试单词分类——Adapter
 */

public class ExamWordNavigationAdapter extends RecyclerView.Adapter {

    /**
     * Used as the context for sizing views and for loading the web view.
     */
    public Activity activity;

    private SPListenerHolder.onViewListener viewListener = null;
    private onAdapterListener listener = null;

    public boolean is_need_update_webview = false;
    private SPWebView web_view = null;

    /**
     * 绑定按小伙伴词和按词源词根分组学习的数据
     */
    private void bindLearnByGroupWithBigImage(MyViewHolder holder, final int position) {
        // The two default strings are replaced by subject-specific URLs or bundled file paths
        // before any image is loaded.
        String headImageURL_1 = "";
        String headImageURL_2 = "";
        String default_name_1 = "";
        String default_name_2 = "";
        // The favourite-person gender picks the boy or girl image keys. The bundled fallback files
        // end in "b" for boy and "a" for girl.
        if (SettingEntity.isBoyByFavoritePeople()) {
            headImageURL_1 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-story-boy")).trim();
            default_name_1 = SPDataBase.configImageFilePathAndName("h1231b.gw");
            headImageURL_2 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-root-boy")).trim();
            default_name_2 = SPDataBase.configImageFilePathAndName("h1232b.gw");
        } else {
            headImageURL_1 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-story-girl")).trim();
            default_name_1 = SPDataBase.configImageFilePathAndName("h1231a.gw");
            headImageURL_2 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-root-girl")).trim();
            default_name_2 = SPDataBase.configImageFilePathAndName("h1232a.gw");
        }
        // An empty or missing remote head image falls back to the bundled file, so the image view
        // is never given an empty path.
        if (SPStringUtil.isEmpty(headImageURL_1)) {
            headImageURL_1 = default_name_1;
        }
        if (SPStringUtil.isEmpty(headImageURL_2)) {
            headImageURL_2 = default_name_2;
        }
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, headImageURL_1, "");
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2, headImageURL_2, "");
        // Both images get the same base width and arguments, so the two entries stay the same
        // size.
        int image_basewidth = (int)MyUtil.getResuolt().getDimension(R.dimen.dp30);
        SPViewUtil.adjustImageViewSizeWithGap(holder.iv_1, image_basewidth, 60, activity, true);
        SPViewUtil.adjustImageViewSizeWithGap(holder.iv_2, image_basewidth, 60, activity, true);
        String m_str1 = "";
        String m_str2 = "";
        // With no listener, the counts and the caption stay empty strings instead of failing.
        if (listener != null) {
            m_str1 = "共分为"+listener.onLoadNumber("story")+"组";
            m_str2 = "共分为"+listener.onLoadNumber("root")+"组";
        }
        String exam_subject_caption = "";
        if (listener != null) {
            exam_subject_caption = listener.onLoadSubjectCaption();
        }
        // Without an exam subject, both descriptions become a prompt to choose a subject. The
        // click handlers below still fire onClick11 and onClick21.
        if (ExamWordNavigationView.isInitExamSubject()) {
            String exam_subject_caption_with_brackets = "（"+exam_subject_caption+"）";
        } else {
            m_str1 = "点这里选择考试科目";
            m_str2 = "点这里选择考试科目";
        }

        holder.tv_1.setText("按小伙伴词");
        // With a subject, a caption "X" and a group count of 12, this reads "一组一组记X单词，共分为12组".
        // With no listener, the count part is empty.
        holder.tv_desc_1.setText("一组一组记"+exam_subject_caption+"单词，" + m_str1);
        holder.tv_desc_1.setVisibility(View.VISIBLE);
        holder.tv_hint_1.setVisibility(View.GONE);

        holder.tv_2.setText("按词源词根");
        holder.tv_desc_2.setText("一组一组记"+exam_subject_caption+"单词，" + m_str2);
        holder.tv_desc_2.setVisibility(View.VISIBLE);
        holder.tv_hint_2.setVisibility(View.GONE);

        // The title, description, hint and image of the first entry all trigger the same action.
        // Each handler catches and logs exceptions, so a failing callback does not end the click.
        holder.tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClick11();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.tv_desc_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClick11();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.tv_hint_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClick11();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClick11();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        // The four views of the second entry all route to onClick21 in the same way.
        holder.tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClick21();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.tv_desc_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClick21();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.tv_hint_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClick21();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClick21();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * 绑定大纲第一项的视频数据
     */
    private void bindLearnByFunVideo(MyViewHolder holder, final int position){
        // Binds the video entry. The caption and description views are always hidden here.
        OutlineBean ol = null;
        if (listener != null) {
            // "0" selects the first outline item. With no listener or no item, url stays "" and
            // the web view is given an empty URL.
            ol = listener.onLoadOutlineOfItem("0");
        }
        String url = "";
        if (ol != null) {
            String name = SPStringUtil.checkNull(ol.getId());
            // Full-width semicolons become ASCII ones before the split, so "a；b" and "a;b" are
            // treated alike. With a division symbol, only the first trimmed entry is kept. Without
            // one, stray semicolons are stripped, e.g. "word;" becomes "word".
            String key = SPStringUtil.checkNull(ol.getKey()).replace("；", ";");
            if (SPStringUtil.isConstainDivisionSymbol(key)) {
                List<String> key_array = SPStringUtil.stringToListWithFormat(key);
                // A null or empty list leaves key as the whole normalized string.
                if (key_array != null && key_array.size() >= 1) {
                    key = SPStringUtil.checkNull(key_array.get(0)).trim();
                }
            }
            else {
                key = key.replace(";", "");
            }

            MaterialEntity.analyzeMaterialCaption(name);
            url = SPStringUtil.checkNull(ol.getWeburl());
        }
        holder.tv_caption.setVisibility(View.GONE);
        holder.tv_desc.setVisibility(View.GONE);
        SPViewUtil.adjustRelativeLayoutSizeWithImageCenterCrop(holder.rl_web, 95, 56, activity, true);

        // 已有缓存的网页视图时复用它，否则把当前视图缓存起来
        if (web_view != null) {
            // This flag matters only once a view is cached. The very first bind always calls
            // updateUI.
            if (is_need_update_webview) {
                holder.my_web_view.updateUI(activity, url);
            }
            holder.my_web_view = web_view;
        }
        else {
            holder.my_web_view.updateUI(activity, url);
            web_view = holder.my_web_view;
        }

        // A tap on the mask over the video is reported as the "event-videomask-singleclick" event,
        // with an empty value and 0.
        holder.rl_web_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (viewListener != null) {
                        viewListener.onClickItem("event-videomask-singleclick", "", 0);
                    }
                }
                catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * 绑定按词汇使用频率学习的数据
     */
    private void bindLearnByFrequency(MyViewHolder holder, final int position) {
        // Mirrors the grouped-learning binding, but with high- and low-frequency image keys and
        // word counts.
        String headImageURL_1 = "";
        String headImageURL_2 = "";
        String default_name_1 = "";
        String default_name_2 = "";
        if (SettingEntity.isBoyByFavoritePeople()) {
            headImageURL_1 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-high-frequency-boy")).trim();
            default_name_1 = SPDataBase.configImageFilePathAndName("h1233b.gw");
            headImageURL_2 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-low-frequency-boy")).trim();
            default_name_2 = SPDataBase.configImageFilePathAndName("h1234b.gw");
        } else {
            headImageURL_1 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-high-frequency-girl")).trim();
            default_name_1 = SPDataBase.configImageFilePathAndName("h1233a.gw");
            headImageURL_2 = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-low-frequency-girl")).trim();
            default_name_2 = SPDataBase.configImageFilePathAndName("h1234a.gw");
        }
        if (SPStringUtil.isEmpty(headImageURL_1)) {
            headImageURL_1 = default_name_1;
        }
        if (SPStringUtil.isEmpty(headImageURL_2)) {
            headImageURL_2 = default_name_2;
        }
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, headImageURL_1, "");
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2, headImageURL_2, "");
        int image_basewidth = (int)MyUtil.getResuolt().getDimension(R.dimen.dp30);
        SPViewUtil.adjustImageViewSizeWithGap(holder.iv_1, image_basewidth, 60, activity, true);
        SPViewUtil.adjustImageViewSizeWithGap(holder.iv_2, image_basewidth, 60, activity, true);
        String exam_subject_caption = "";
        if (listener != null) {
            exam_subject_caption = listener.onLoadSubjectCaption();
        }
        String m_str1 = "";
        String m_str2 = "";
        if (listener != null) {
            // The keys are passed exactly as spelled, so the listener must match "frequecy". If
            // the counts are 120 and 30 and the caption is "X", the text reads "共120个X高频词，待学的30个".
            m_str1 = "共"+listener.onLoadNumber("high_frequecy_all")+"个"+exam_subject_caption+"高频词";
            m_str1 += "，待学的"+listener.onLoadNumber("high_frequecy_unknown")+"个";
            m_str2 = "共"+listener.onLoadNumber("low_frequecy_all")+"个"+exam_subject_caption+"低频词";
            m_str2 += "，待学的"+listener.onLoadNumber("low_frequecy_unknown")+"个";
        }
        // Without an exam subject, the description lines are hidden. The grouped-learning row
        // shows a prompt instead.
        if (ExamWordNavigationView.isInitExamSubject()) {
            exam_subject_caption = "（"+exam_subject_caption+"）";
            holder.tv_desc_1.setText(""+m_str1);
            holder.tv_desc_1.setVisibility(View.VISIBLE);
            holder.tv_desc_2.setText(""+m_str2);
            holder.tv_desc_2.setVisibility(View.VISIBLE);
        } else {
            holder.tv_desc_1.setVisibility(View.GONE);
            holder.tv_desc_2.setVisibility(View.GONE);
        }

        holder.tv_1.setText("高频词汇");
        holder.tv_hint_1.setVisibility(View.GONE);

        holder.tv_2.setText("低频词汇");
        holder.tv_hint_2.setVisibility(View.GONE);

        // The first entry's views all open high-frequency learning, and the second entry's views
        // all open low-frequency learning.
        holder.tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByHighFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.tv_desc_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByHighFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.tv_hint_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByHighFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByHighFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        holder.tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByLowFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.tv_desc_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByLowFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.tv_hint_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByLowFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        holder.iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickLearnByLowFrequency();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }


}
