/*
 * Carries one paragraph record as many string fields plus four int status fields, and can be
 * passed between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must walk the fields in the same order, every string first and then the ints, because a parcel
 * holds values by position, not by name. Most accessors return the raw field. getText,
 * getExpressionkey, getSectionid and getSubid pass their value through SPStringUtil.checkNull, and
 * getId and getObjectid each fall back on the other field when their own is null or empty.
 */
package com.zalrezo.langpool.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrezo.langpool.data.SPStringUtil;

/**
 * 段落结构体
 */
public class ParagraphBean implements Parcelable {
    /**
     * type is private, unlike most fields, so other classes reach it only through getType and
     * setType; it is also the first value in the parcel order.
     */
    private String type;
    public String id;
    public String objectid;
    public String materialid;
    public String groupid;
    public String clusterid;
    public String sectionid;
    public String subid;
    public String key;
    public String sectionkey;
    public String unitkey;
    public String subjectkey;
    public String title;
    public String caption;
    public String text;
    public String desc;
    public String videourl;
    public String image;
    public String imageid;
    public String imageurl;
    public String source;
    public String url;
    public String weburl;
    public String clickurl;
    public String clickcaption;
    public String clickstat;
    public String weblink;
    public String book;
    public String search;
    public String sequence;
    public String format;
    public String idiom;
    public String category;
    public String role;
    public String text1;
    public String text2;
    public String textA;
    public String textB;
    /**
     * textInTextMode is private and is reached only through getTextInTextMode and
     * setTextInTextMode, though it still travels in the parcel between textB and time.
     */
    private String textInTextMode;
    public String time;
    public String timestart;
    public String timeend;
    public String timeperiod;
    public String by;
    public String stat;
    public String expression;
    public String expressionbase;
    public String expressionui;
    public String grammar;
    public String voice;
    public String form;
    public String meaning;
    public String meaningall;
    public String meaningui;
    public String meaningallui;
    public String sentences;
    public String example;
    /**
     * oralLevel and oral are private, unlike the neighbouring exam and UI fields, so outside code
     * must use their accessors.
     */
    private String oralLevel;
    private String oral;
    public String exam;
    public String grammarUI;
    public String oralUI;
    public String examUI;
    public String seq;
    public String frequency;
    public String number;
    public String done;
    /**
     * The audio fields are private. audioname and audiourl are exposed under the accessor names
     * getAudioFileName and getAudioURLName rather than names matching the fields.
     */
    private String audioplain;
    private String audioprefix;
    private String audioname;
    private String audiourl;
    private String audioFilePath;
    /**
     * examplecount is kept as a string while exampleseq is an int, so the parcel writes the first
     * with writeString among the strings and the second with writeInt after them.
     */
    private String examplecount;
    private int exampleseq;
    /**
     * 下载状态
     */
    private int download_stat = -1;
    /**
     * 音频的状态
     */
    private int audio_op_stat;
    /**
     * 回收站状态
     */
    private int recycle_stat;

    /**
     * Leaves the strings null and the ints at their initial values; createFromParcel relies on
     * this no-argument constructor and then overwrites every field.
     */
    public ParagraphBean() {
    }

    /**
     * Returns 0 because the parcel holds only strings and ints, with no file descriptors or other
     * special objects to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field in declaration order. Adding, removing or moving a field here needs the
     * same change at the same position in createFromParcel, or every later read takes the wrong
     * value. Null strings survive, since readString returns null for a null written by
     * writeString.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString( type );
        dest.writeString( id );
        dest.writeString( objectid );
        dest.writeString( materialid );
        dest.writeString( groupid );
        dest.writeString( clusterid );
        dest.writeString( sectionid );
        dest.writeString( subid );
        dest.writeString( key );
        dest.writeString( sectionkey );
        dest.writeString( unitkey );
        dest.writeString( subjectkey );
        dest.writeString( title );
        dest.writeString( caption );
        dest.writeString( text );
        dest.writeString( desc );
        dest.writeString( videourl );
        dest.writeString( image );
        dest.writeString( imageid );
        dest.writeString( imageurl );
        dest.writeString( source );
        dest.writeString( url );
        dest.writeString( weburl );
        dest.writeString( clickurl );
        dest.writeString( clickcaption );
        dest.writeString( clickstat );
        dest.writeString( weblink );
        dest.writeString( book );
        dest.writeString( search );
        dest.writeString( sequence );
        dest.writeString( format );
        dest.writeString( idiom );
        dest.writeString( category );
        dest.writeString( role );
        dest.writeString( text1 );
        dest.writeString( text2 );
        dest.writeString( textA );
        dest.writeString( textB );
        dest.writeString( textInTextMode );
        dest.writeString( time );
        dest.writeString( timestart );
        dest.writeString( timeend );
        dest.writeString( timeperiod );
        dest.writeString( by );
        dest.writeString( stat );
        dest.writeString( expression );
        dest.writeString( expressionbase );
        dest.writeString( expressionui );
        dest.writeString( grammar );
        dest.writeString( voice );
        dest.writeString( form );
        dest.writeString( meaning );
        dest.writeString( meaningall );
        dest.writeString( meaningui );
        dest.writeString( meaningallui );
        dest.writeString( sentences );
        dest.writeString( example );
        dest.writeString( oralLevel );
        dest.writeString( oral );
        dest.writeString( exam );
        dest.writeString( grammarUI );
        dest.writeString( oralUI );
        dest.writeString( examUI );
        dest.writeString( seq );
        dest.writeString( frequency );
        dest.writeString( number );
        dest.writeString( done );
        dest.writeString( audioplain );
        dest.writeString( audioprefix );
        dest.writeString( audioname );
        dest.writeString( audiourl );
        dest.writeString( audioFilePath );
        dest.writeString( examplecount );
        // The four ints come after all the strings: exampleseq, download_stat, audio_op_stat,
        // recycle_stat. They must be read back with readInt in this same order.
        dest.writeInt( exampleseq );
        dest.writeInt( download_stat );
        dest.writeInt( audio_op_stat );
        dest.writeInt( recycle_stat );
    }

    /**
     * Android looks up this public static field named CREATOR when it rebuilds ParagraphBean
     * objects from a parcel.
     */
    public static final Creator<ParagraphBean> CREATOR = new Creator<ParagraphBean>() {
        // Fills a fresh instance by assigning its fields directly, private ones included, since
        // this anonymous class sits inside ParagraphBean. No setter or getter logic runs during
        // the read.
        @Override
        public ParagraphBean createFromParcel( Parcel source ) {
            ParagraphBean items = new ParagraphBean();
            items.type = source.readString();
            items.id = source.readString();
            items.objectid = source.readString();
            items.materialid = source.readString();
            items.groupid = source.readString();
            items.clusterid = source.readString();
            items.sectionid = source.readString();
            items.subid = source.readString();
            items.key = source.readString();
            items.sectionkey = source.readString();
            items.unitkey = source.readString();
            items.subjectkey = source.readString();
            items.title = source.readString();
            items.caption = source.readString();
            items.text = source.readString();
            items.desc = source.readString();
            items.videourl = source.readString();
            items.image = source.readString();
            items.imageid = source.readString();
            items.imageurl = source.readString();
            items.source = source.readString();
            items.url = source.readString();
            items.weburl = source.readString();
            items.clickurl = source.readString();
            items.clickcaption = source.readString();
            items.clickstat = source.readString();
            items.weblink = source.readString();
            items.book = source.readString();
            items.search = source.readString();
            items.sequence = source.readString();
            items.format = source.readString();
            items.idiom = source.readString();
            items.category = source.readString();
            items.role = source.readString();
            items.text1 = source.readString();
            items.text2 = source.readString();
            items.textA = source.readString();
            items.textB = source.readString();
            items.textInTextMode = source.readString();
            items.time = source.readString();
            items.timestart = source.readString();
            items.timeend = source.readString();
            items.timeperiod = source.readString();
            items.by = source.readString();
            items.stat = source.readString();
            items.expression = source.readString();
            items.expressionbase = source.readString();
            items.expressionui = source.readString();
            items.grammar = source.readString();
            items.voice = source.readString();
            items.form = source.readString();
            items.meaning = source.readString();
            items.meaningall = source.readString();
            items.meaningui = source.readString();
            items.meaningallui = source.readString();
            items.sentences = source.readString();
            items.example = source.readString();
            items.oralLevel = source.readString();
            items.oral = source.readString();
            items.exam = source.readString();
            items.grammarUI = source.readString();
            items.oralUI = source.readString();
            items.examUI = source.readString();
            items.seq = source.readString();
            items.frequency = source.readString();
            items.number = source.readString();
            items.done = source.readString();
            items.audioplain = source.readString();
            items.audioprefix = source.readString();
            items.audioname = source.readString();
            items.audiourl = source.readString();
            items.audioFilePath = source.readString();
            items.examplecount = source.readString();
            // The ints are read only after the last string, matching the write side. Reading them
            // earlier would shift every value.
            items.exampleseq = source.readInt();
            items.download_stat = source.readInt();
            items.audio_op_stat = source.readInt();
            items.recycle_stat = source.readInt();
            return items;
        }

        // Returns an array of the requested size with every slot null, for the framework to fill
        // when it unparcels a ParagraphBean array.
        @Override
        public ParagraphBean[] newArray( int size ) {
            return new ParagraphBean[size];
        }
    };

    /**
     * Plain accessors for the private type field; no check is made on the value stored.
     */
    public String getType() {
        return type;
    }

    public void setType( String type ) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle( String title ) {
        this.title = title;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption( String caption ) {
        this.caption = caption;
    }

    /**
     * Passes text through SPStringUtil.checkNull instead of returning it directly. Code that reads
     * the public field text, writeToParcel included, does not make that call.
     */
    public String getText() {
        return SPStringUtil.checkNull( text );
    }

    /**
     * Stores the value as given; the checkNull step happens only on read in getText.
     */
    public void setText( String text ) {
        this.text = text;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc( String desc ) {
        this.desc = desc;
    }

    /**
     * Falls back to objectid when id is null or empty. For example, id = null and objectid = "42"
     * gives "42", while id = "7" gives "7" whatever objectid holds. If id is empty and objectid is
     * null, the result is null.
     */
    public String getId() {
        if ( id == null || id.length() == 0 ) {
            return objectid;
        }
        return id;
    }

    public void setId( String id ) {
        this.id = id;
    }

    /**
     * Mirror of getId: objectid = "" and id = "7" gives "7". Both methods read the fields directly
     * rather than calling each other, so the mutual fallback cannot loop.
     */
    public String getObjectid() {
        if ( objectid == null || objectid.length() == 0 ) {
            return id;
        }
        return objectid;
    }

    /**
     * Setting objectid to null or empty makes getObjectid report id instead. The raw empty value
     * is still what gets parceled.
     */
    public void setObjectid( String objectid ) {
        this.objectid = objectid;
    }

    public String getKey() {
        return key;
    }

    public void setKey( String key ) {
        this.key = key;
    }

    public String getUnitkey() {
        return unitkey;
    }

    public void setUnitkey( String unitkey ) {
        this.unitkey = unitkey;
    }

    public String getSubjectkey() {
        return subjectkey;
    }

    public void setSubjectkey( String subjectkey ) {
        this.subjectkey = subjectkey;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl( String videourl ) {
        this.videourl = videourl;
    }

    public String getImage() {
        return image;
    }

    public void setImage( String image ) {
        this.image = image;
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

    public String getSource() {
        return source;
    }

    public void setSource( String source ) {
        this.source = source;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl( String weburl ) {
        this.weburl = weburl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl( String url ) {
        this.url = url;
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

    public void setClickstat( String clickstat ) {
        this.clickstat = clickstat;
    }

    public String getWeblink() {
        return weblink;
    }

    public void setWeblink( String weblink ) {
        this.weblink = weblink;
    }

    public String getBook() {
        return book;
    }

    public void setBook( String book ) {
        this.book = book;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch( String search ) {
        this.search = search;
    }

    public String getFormat() {
        return format;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence( String sequence ) {
        this.sequence = sequence;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq( String seq ) {
        this.seq = seq;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency( String frequency ) {
        this.frequency = frequency;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber( String number ) {
        this.number = number;
    }

    public String getDone() {
        return done;
    }

    public void setDone( String done ) {
        this.done = done;
    }

    /**
     * Setter for format, placed apart from getFormat further up; it stores the value unchanged.
     */
    public void setFormat( String format ) {
        this.format = format;
    }

    public String getIdiom() {
        return idiom;
    }

    public void setIdiom( String idiom ) {
        this.idiom = idiom;
    }

    public String getMaterialid() {
        return materialid;
    }

    public void setMaterialid( String materialid ) {
        this.materialid = materialid;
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

    public String getTextA() {
        return textA;
    }

    public void setTextA( String textA ) {
        this.textA = textA;
    }

    public String getTextB() {
        return textB;
    }

    public void setTextB( String textB ) {
        this.textB = textB;
    }

    public String getTextInTextMode() {
        return textInTextMode;
    }

    public void setTextInTextMode( String textInTextMode ) {
        this.textInTextMode = textInTextMode;
    }

    public String getTime() {
        return time;
    }

    public void setTime( String time ) {
        this.time = time;
    }

    public String getTimestart() {
        return timestart;
    }

    public void setTimestart( String timestart ) {
        this.timestart = timestart;
    }

    public String getTimeend() {
        return timeend;
    }

    public void setTimeend( String timeend ) {
        this.timeend = timeend;
    }

    public String getTimeperiod() {
        return timeperiod;
    }

    public void setTimeperiod( String timeperiod ) {
        this.timeperiod = timeperiod;
    }

    public String getBy() {
        return by;
    }

    public void setBy( String by ) {
        this.by = by;
    }

    public String getStat() {
        return stat;
    }

    public void setStat( String stat ) {
        this.stat = stat;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid( String groupid ) {
        this.groupid = groupid;
    }

    public String getClusterid() {
        return clusterid;
    }

    public void setClusterid( String clusterid ) {
        this.clusterid = clusterid;
    }

    /**
     * These two accessors read and write the field expression. Reads go through
     * SPStringUtil.checkNull, while writes store the value as given.
     */
    public String getExpressionkey() {
        return SPStringUtil.checkNull( expression );
    }

    public void setExpressionkey( String expression ) {
        this.expression = expression;
    }

    public String getExpressionbase() {
        return expressionbase;
    }

    public void setExpressionbase( String expressionbase ) {
        this.expressionbase = expressionbase;
    }

    public String getExpressionui() {
        return expressionui;
    }

    public void setExpressionui( String expressionui ) {
        this.expressionui = expressionui;
    }

    /**
     * Returns sectionid through SPStringUtil.checkNull; setSectionid stores the raw value, which
     * is what gets parceled.
     */
    public String getSectionid() {
        return SPStringUtil.checkNull( sectionid );
    }

    public void setSectionid( String sectionid ) {
        this.sectionid = sectionid;
    }

    public String getSectionkey() {
        return sectionkey;
    }

    public void setSectionkey( String sectionkey ) {
        this.sectionkey = sectionkey;
    }

    /**
     * Returns subid through SPStringUtil.checkNull, like getSectionid; the stored field is left
     * untouched.
     */
    public String getSubid() {
        return SPStringUtil.checkNull( subid );
    }

    public void setSubid( String subid ) {
        this.subid = subid;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning( String meaning ) {
        this.meaning = meaning;
    }

    public String getMeaningall() {
        return meaningall;
    }

    public void setMeaningall( String meaningall ) {
        this.meaningall = meaningall;
    }

    public String getMeaningui() {
        return meaningui;
    }

    public void setMeaningui( String meaningui ) {
        this.meaningui = meaningui;
    }

    public String getMeaningallui() {
        return meaningallui;
    }

    public void setMeaningallui( String meaningallui ) {
        this.meaningallui = meaningallui;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice( String voice ) {
        this.voice = voice;
    }

    public String getForm() {
        return form;
    }

    public void setForm( String form ) {
        this.form = form;
    }

    public String getGrammar() {
        return grammar;
    }

    public void setGrammar( String grammar ) {
        this.grammar = grammar;
    }

    public String getSentences() {
        return sentences;
    }

    public void setSentences( String sentences ) {
        this.sentences = sentences;
    }

    public String getExample() {
        return example;
    }

    public void setExample( String example ) {
        this.example = example;
    }

    public String getOralLevel() {
        return oralLevel;
    }

    public void setOralLevel( String oralLevel ) {
        this.oralLevel = oralLevel;
    }

    public String getOral() {
        return oral;
    }

    public void setOral( String oral ) {
        this.oral = oral;
    }

    public String getExam() {
        return exam;
    }

    public void setExam( String exam ) {
        this.exam = exam;
    }

    public String getGrammarUI() {
        return grammarUI;
    }

    public void setGrammarUI( String grammarUI ) {
        this.grammarUI = grammarUI;
    }

    public String getOralUI() {
        return oralUI;
    }

    public void setOralUI( String oralUI ) {
        this.oralUI = oralUI;
    }

    public String getExamUI() {
        return examUI;
    }

    public void setExamUI( String examUI ) {
        this.examUI = examUI;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory( String category ) {
        this.category = category;
    }

    public String getRole() {
        return role;
    }

    public void setRole( String role ) {
        this.role = role;
    }

    public String getAudioplain() {
        return audioplain;
    }

    public void setAudioplain( String audioplain ) {
        this.audioplain = audioplain;
    }

    public String getAudioprefix() {
        return audioprefix;
    }

    public void setAudioprefix( String audioprefix ) {
        this.audioprefix = audioprefix;
    }

    /**
     * Backed by the private field audioname, so this name and the field name differ.
     */
    public String getAudioFileName() {
        return audioname;
    }

    public void setAudioFileName( String audioname ) { this.audioname = audioname; }

    /**
     * Backed by the private field audiourl; setAudioURLName writes the same field.
     */
    public String getAudioURLName() {
        return audiourl;
    }

    public void setAudioURLName( String audiourl ) { this.audiourl = audiourl; }

    /**
     * audioFilePath is parceled like the other strings, so a path set here is carried over to the
     * rebuilt copy as is.
     */
    public String getAudioFilePath() {
        return audioFilePath;
    }

    public void setAudioFilePath( String audioFilePath ) {
        this.audioFilePath = audioFilePath;
    }

    public String getExamplecount() {
        return examplecount;
    }

    public void setExamplecount( String examplecount ) {
        this.examplecount = examplecount;
    }

    /**
     * Reads the int exampleseq, which is 0 until setExampleseq is called or a parcel restores it.
     */
    public int getExampleSeq() { return exampleseq; }

    public void setExampleseq( int exampleseq ) { this.exampleseq = exampleseq; }

    /**
     * Stores any int without a range check; the only value set by this class is the initial -1.
     */
    public void setDownloadStat( int on ) {
        download_stat = on;
    }

    /**
     * Returns -1 for a new instance until setDownloadStat is called or a parcel restores a value.
     */
    public int getDownloadStat() {
        return download_stat;
    }

    /**
     * Stores the int as given; a new instance starts at 0, and the value is carried through the
     * parcel.
     */
    public void setAudioOpStat( int audio_op_stat ) {
        this.audio_op_stat = audio_op_stat;
    }

    public int getAudioOpStat() {
        return audio_op_stat;
    }

    /**
     * Stores the int as given; like audio_op_stat it starts at 0 and is the last value in the
     * parcel order.
     */
    public void setRecycleStat( int recycle_stat ) {
        this.recycle_stat = recycle_stat;
    }

    public int getRecycleStat() {
        return recycle_stat;
    }

}
