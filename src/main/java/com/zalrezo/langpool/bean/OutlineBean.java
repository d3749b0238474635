/*
 * Carries one outline entry as seventy string fields and an int resid, and can pass between
 * Android components either as a Parcelable or through Java serialization. writeToParcel and
 * CREATOR.createFromParcel are a matched pair: Parcel values have no names, only positions, so a
 * field added, removed or moved in one method but not the other shifts every later value into the
 * wrong field. Accessors are plain field reads and writes, except getId and getObjectid, which
 * each fall back to the other field when their own is empty.
 */
package com.zalrezo.langpool.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 简表（目录）结构体
 */
public class OutlineBean implements Parcelable, Serializable {
    /**
     * The first twenty-six fields are public and can be read or assigned directly; some have only
     * a getter, such as category, source and clickstat, and chapterkey has no accessor at all.
     */
    public String id;
    public String objectid;
    public String key;
    public String type;
    public String caption;
    public String text;
    public String text1;
    public String text2;
    public String desc;
    public String category;
    /**
     * seq and time are held as text, so sorting on them as strings compares character by character
     * and puts "10" before "9".
     */
    public String seq;
    public String stat;
    public String time;
    public String format;
    public String source;
    public String search;
    public String imageid;
    public String imageurl;
    public String weburl;
    public String clickurl;
    public String clickcaption;
    public String clickstat;
    public String subjectkey;
    public String chapterkey;
    public String sectionkey;
    public String unitkey;
    /**
     * From here the fields are private. Several, for example url, groupid, parentid, by,
     * meaningall, teaching and dialogue, have a getter but no setter, so inside this class they
     * receive values only from createFromParcel or Java deserialization.
     */
    private String title;
    private String url;
    private String groupid;
    private String parentid;
    private String sectionid;
    private String group;
    private String tag;
    private String sub;
    private String by;
    private String event;
    private String grammar;
    private String grammarUI;
    private String meaning;
    private String meaningall;
    private String sentences;
    private String voice;
    private String searchui;
    private String teaching;
    private String comment;
    private String dialogue;
    private String connecting;
    private String member;
    private String booklink;
    private String buy;
    /**
     * money, price and period are strings as well; any arithmetic on them needs parsing first, and
     * parsing fails on null or non-numeric text.
     */
    private String money;
    private String price;
    private String period;
    private String protocol;
    private String clip;
    private String marktag;
    private String maxver;
    private String minver;
    private String ver;
    private String suffix;
    private String sourceurl;
    private String clickimage;
    private String weburl2;
    private String weburl3;
    private String wordlist;
    private String audioplain;
    private String audioprefix;
    private String audioclick;
    private String audioreview;
    private String audiostat;
    /**
     * resid is the only non-string field; it starts at 0 and has no setter, so within this class
     * only createFromParcel or deserialization gives it another value.
     */
    private int resid;

    /**
     * createFromParcel starts from this empty instance, where every string is null and resid is 0,
     * and then assigns each field in turn.
     */
    public OutlineBean() {
    }

    @Override
    public int describeContents() {
        // 0 tells Android that the flattened form holds no file descriptors, which is true here
        // because only strings and one int are written.
        return 0;
    }

    /**
     * Every string in declaration order, then resid; CREATOR reads them back in the same order.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // flags is not consulted. writeString accepts null and readString hands it back as null,
        // so unset fields survive the round trip as null instead of turning into empty strings.
        dest.writeString( id );
        dest.writeString( objectid );
        dest.writeString( key );
        dest.writeString( type );
        dest.writeString( caption );
        dest.writeString( text );
        dest.writeString( text1 );
        dest.writeString( text2 );
        dest.writeString( desc );
        dest.writeString( category );
        dest.writeString( seq );
        dest.writeString( stat );
        dest.writeString( time );
        dest.writeString( format );
        dest.writeString( source );
        dest.writeString( search );
        dest.writeString( imageid );
        dest.writeString( imageurl );
        dest.writeString( weburl );
        dest.writeString( clickurl );
        dest.writeString( clickcaption );
        dest.writeString( clickstat );
        dest.writeString( subjectkey );
        dest.writeString( chapterkey );
        dest.writeString( sectionkey );
        dest.writeString( unitkey );
        dest.writeString( title );
        dest.writeString( url );
        dest.writeString( groupid );
        dest.writeString( parentid );
        dest.writeString( sectionid );
        dest.writeString( group );
        dest.writeString( tag );
        dest.writeString( sub );
        dest.writeString( by );
        dest.writeString( event );
        dest.writeString( grammar );
        dest.writeString( grammarUI );
        dest.writeString( meaning );
        dest.writeString( meaningall );
        dest.writeString( sentences );
        dest.writeString( voice );
        dest.writeString( searchui );
        dest.writeString( teaching );
        dest.writeString( comment );
        dest.writeString( dialogue );
        dest.writeString( connecting );
        dest.writeString( member );
        dest.writeString( booklink );
        dest.writeString( buy );
        dest.writeString( money );
        dest.writeString( price );
        dest.writeString( period );
        dest.writeString( protocol );
        dest.writeString( clip );
        dest.writeString( marktag );
        dest.writeString( maxver );
        dest.writeString( minver );
        dest.writeString( ver );
        dest.writeString( suffix );
        dest.writeString( sourceurl );
        dest.writeString( clickimage );
        dest.writeString( weburl2 );
        dest.writeString( weburl3 );
        dest.writeString( wordlist );
        dest.writeString( audioplain );
        dest.writeString( audioprefix );
        dest.writeString( audioclick );
        dest.writeString( audioreview );
        dest.writeString( audiostat );
        // The int is written last and has to be read with readInt as the final step; reading it
        // with readString, or at any earlier position, would misread the parcel.
        dest.writeInt( resid );
    }

    /**
     * Android looks this field up by the exact name CREATOR when it rebuilds an OutlineBean from a
     * Parcel, so it has to stay public, static and named this way.
     */
    public static final Creator<OutlineBean> CREATOR = new Creator<OutlineBean>() {
        @Override
        public OutlineBean createFromParcel( Parcel source ) {
            // Because this anonymous class is nested in OutlineBean, it can assign the private
            // fields directly, which is how the getter-only fields get their values.
            OutlineBean items = new OutlineBean();
            // Each read mirrors writeToParcel step by step: the nth readString returns the nth
            // writeString, e.g. the fifth read lands in caption because caption was the fifth
            // value written.
            items.id = source.readString();
            items.objectid = source.readString();
            items.key = source.readString();
            items.type = source.readString();
            items.caption = source.readString();
            items.text = source.readString();
            items.text1 = source.readString();
            items.text2 = source.readString();
            items.desc = source.readString();
            items.category = source.readString();
            items.seq = source.readString();
            items.stat = source.readString();
            items.time = source.readString();
            items.format = source.readString();
            // The Parcel parameter has the same name as this field, so the field has to be reached
            // as items.source; the bare name source means the Parcel.
            items.source = source.readString();
            items.search = source.readString();
            items.imageid = source.readString();
            items.imageurl = source.readString();
            items.weburl = source.readString();
            items.clickurl = source.readString();
            items.clickcaption = source.readString();
            items.clickstat = source.readString();
            items.subjectkey = source.readString();
            items.chapterkey = source.readString();
            items.sectionkey = source.readString();
            items.unitkey = source.readString();
            items.title = source.readString();
            items.url = source.readString();
            items.groupid = source.readString();
            items.parentid = source.readString();
            items.sectionid = source.readString();
            items.group = source.readString();
            items.tag = source.readString();
            items.sub = source.readString();
            items.by = source.readString();
            items.event = source.readString();
            items.grammar = source.readString();
            items.grammarUI = source.readString();
            items.meaning = source.readString();
            items.meaningall = source.readString();
            items.sentences = source.readString();
            items.voice = source.readString();
            items.searchui = source.readString();
            items.teaching = source.readString();
            items.comment = source.readString();
            items.dialogue = source.readString();
            items.connecting = source.readString();
            items.member = source.readString();
            items.booklink = source.readString();
            items.buy = source.readString();
            items.money = source.readString();
            items.price = source.readString();
            items.period = source.readString();
            items.protocol = source.readString();
            items.clip = source.readString();
            items.marktag = source.readString();
            items.maxver = source.readString();
            items.minver = source.readString();
            items.ver = source.readString();
            items.suffix = source.readString();
            items.sourceurl = source.readString();
            items.clickimage = source.readString();
            items.weburl2 = source.readString();
            items.weburl3 = source.readString();
            items.wordlist = source.readString();
            items.audioplain = source.readString();
            items.audioprefix = source.readString();
            items.audioclick = source.readString();
            items.audioreview = source.readString();
            items.audiostat = source.readString();
            items.resid = source.readInt();
            return items;
        }

        @Override
        public OutlineBean[] newArray( int size ) {
            return new OutlineBean[size];
        }
    };

    /**
     * A null or empty id falls back to objectid, as in ParagraphBean.
     */
    public String getId() {
        // Null and "" both count as missing. Example: id "" with objectid "o7" gives "o7"; id "a1"
        // gives "a1" whatever objectid holds; if both are empty, objectid is returned as stored,
        // null or "".
        if ( id == null || id.length() == 0 ) {
            return objectid;
        }
        return id;
    }

    /**
     * Stores the value as given; setting null or "" makes getId report objectid from then on.
     */
    public void setId( String id ) {
        this.id = id;
    }

    /**
     * This mirrors getId: an empty objectid yields id. When exactly one of the two is non-empty,
     * both getters return that one value; when both are set, each returns its own value and the
     * two can differ.
     */
    public String getObjectid() {
        if ( objectid == null || objectid.length() == 0 ) {
            return id;
        }
        return objectid;
    }

    public void setObjectid( String objectid ) {
        this.objectid = objectid;
    }

    public String getKey() {
        return key;
    }

    public void setKey( String key ) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType( String type ) {
        this.type = type;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption( String caption ) {
        this.caption = caption;
    }

    public String getText() {
        return text;
    }

    public void setText( String text ) {
        this.text = text;
    }

    public String getText1() {
        return text1;
    }

    public void setText1( String text1 ) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2( String text2 ) {
        this.text2 = text2;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc( String desc ) {
        this.desc = desc;
    }

    public String getCategory() {
        return category;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq( String seq ) {
        this.seq = seq;
    }

    public String getStat() {
        return stat;
    }

    public void setStat( String stat ) {
        this.stat = stat;
    }

    public String getTime() {
        return time;
    }

    public void setTime( String time ) {
        this.time = time;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat( String format ) {
        this.format = format;
    }

    public String getSource() {
        return source;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch( String search ) {
        this.search = search;
    }

    public String getImageid() {
        return imageid;
    }

    public void setImageid( String imageid ) {
        this.imageid = imageid;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl( String imageurl ) {
        this.imageurl = imageurl;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl( String weburl ) {
        this.weburl = weburl;
    }

    public String getClickurl() {
        return clickurl;
    }

    public void setClickurl( String clickurl ) {
        this.clickurl = clickurl;
    }

    public String getClickcaption() {
        return clickcaption;
    }

    public void setClickcaption( String clickcaption ) {
        this.clickcaption = clickcaption;
    }

    public String getClickstat() {
        return clickstat;
    }

    public String getSubjectkey() {
        return subjectkey;
    }

    public void setSubjectkey( String subjectkey ) {
        this.subjectkey = subjectkey;
    }

    public String getSectionkey() {
        return sectionkey;
    }

    public void setSectionkey( String sectionkey ) {
        this.sectionkey = sectionkey;
    }

    public String getUnitkey() {
        return unitkey;
    }

    public void setUnitkey( String unitkey ) {
        this.unitkey = unitkey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle( String title ) {
        this.title = title;
    }

    /**
     * Returns only the private url; the public weburl, weburl2, weburl3 and sourceurl are separate
     * fields, and no getter here falls back from one to another.
     */
    public String getUrl() {
        return url;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getParentid() {
        return parentid;
    }

    public String getSectionid() {
        return sectionid;
    }

    public void setSectionid( String sectionid ) {
        this.sectionid = sectionid;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup( String group ) {
        this.group = group;
    }

    public String getTag() {
        return tag;
    }

    public void setTag( String tag ) {
        this.tag = tag;
    }

    public String getSub() {
        return sub;
    }

    public void setSub( String sub ) {
        this.sub = sub;
    }

    public String getBy() {
        return by;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent( String event ) {
        this.event = event;
    }

    public String getGrammar() {
        return grammar;
    }

    public void setGrammar( String grammar ) {
        this.grammar = grammar;
    }

    public String getGrammarUI() {
        return grammarUI;
    }

    public void setGrammarUI( String grammarUI ) {
        this.grammarUI = grammarUI;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning( String meaning ) {
        this.meaning = meaning;
    }

    /**
     * meaning has a setter but meaningall has only this getter; the two are stored separately and
     * neither is derived from the other here.
     */
    public String getMeaningall() {
        return meaningall;
    }

    public String getSentences() {
        return sentences;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice( String voice ) {
        this.voice = voice;
    }

    public String getSearchui() {
        return searchui;
    }

    public String getTeaching() {
        return teaching;
    }

    public String getComment() {
        return comment;
    }

    public void setComment( String comment ) {
        this.comment = comment;
    }

    public String getDialogue() {
        return dialogue;
    }

    public String getConnecting() {
        return connecting;
    }

    public String getMember() {
        return member;
    }

    public String getBooklink() {
        return booklink;
    }

    public String getBuy() {
        return buy;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney( String money ) {
        this.money = money;
    }

    public String getPrice() {
        return price;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod( String period ) {
        this.period = period;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getClip() {
        return clip;
    }

    public void setClip( String clip ) {
        this.clip = clip;
    }

    public String getMarktag() {
        return marktag;
    }

    public void setMarktag( String marktag ) {
        this.marktag = marktag;
    }

    /**
     * maxver, minver and ver are strings, so comparing them as text orders "10" before "9";
     * nothing in this class relates the three to each other.
     */
    public String getMaxver() {
        return maxver;
    }

    public void setMaxver( String maxver ) {
        this.maxver = maxver;
    }

    public String getMinver() {
        return minver;
    }

    public void setMinver( String minver ) {
        this.minver = minver;
    }

    public String getVer() {
        return ver;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    public void setSourceurl( String sourceurl ) {
        this.sourceurl = sourceurl;
    }

    public String getClickimage() {
        return clickimage;
    }

    public String getWeburl2() {
        return weburl2;
    }

    public String getWeburl3() {
        return weburl3;
    }

    public String getWordlist() {
        return wordlist;
    }

    public String getAudioplain() {
        return audioplain;
    }

    public String getAudioprefix() {
        return audioprefix;
    }

    /**
     * audioprefix is the only audio field with a setter; audioplain, audioclick, audioreview and
     * audiostat receive values only through the parcel or deserialization.
     */
    public void setAudioprefix( String audioprefix ) {
        this.audioprefix = audioprefix;
    }

    public String getAudioclick() {
        return audioclick;
    }

    public String getAudioreview() {
        return audioreview;
    }

    public String getAudiostat() {
        return audiostat;
    }

    public int getResid() {
        return resid;
    }
}
