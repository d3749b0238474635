/*
 * Mutable record for one entry of a book section map: a type code, text fields for the entry's
 * content and their UI variants, counters, and positions used to jump within lists. The type is
 * one of "sub", "exp", "group" or "fulltext"; the matching setter sets it, and loadItemType and
 * isExpression read it. Reset lets one instance be reused by returning the listed fields to empty
 * strings and zeros.
 */
package com.zalrezo.langpool.bean;

public class BookSectionMapBean {
	public String text = "";
    /**
     * type starts as "" rather than null, so isExpression can call equals on a fresh instance.
     */
    public String type = "";
	public String sub = "";
    public String caption = "";
    public String meaning = "";
    public String voice = "";
    public String grammar = "";
    public String grammarUI = "";
    public String oral = "";
    public String oralUI = "";
    public String exam = "";
    public String examUI = "";
    public String search = "";
    public String sentences = "";
    public String example = "";
    public  int count = 0;
    public int number = 0;
    public String isSearch = "";
	public int total_of_exp = 0;
	// expression中的顺序
	public int seq_in_exp = 0;
	// section中的顺序
	public int seq_in_all = 0;
	// subList的id，用以ListView跳转
	public int sub_list_pos = 0;
	// expList的id, 用以ListView跳转
	public int exp_list_pos = 0;
	public ExpressionOutlineBean outline;

	/**
	 * Sets each listed field back to the value its initializer gives it, so in these fields a
	 * reset instance matches a new one.
	 */
	public void Reset(){
		type = "";
		text = "";
		sub = "";
		caption = "";
		grammar = "";
		grammarUI = "";
		meaning = "";
		voice = "";
		oral = "";
		oralUI = "";
		exam = "";
		examUI = "";
		search = "";
		isSearch = "";
		example = "";
		count = 0;
		number = 0;
		total_of_exp = 0;
		seq_in_exp = 0;
		seq_in_all = 0;
		sub_list_pos = 0;
		exp_list_pos = 0;
	}

    public void setSubType(){
        // Each type setter writes a fixed code over type, so the last one called wins.
        this.type = "sub";
    }
	public void setExpType(){
		this.type = "exp";
	}
    public void setGroupType(String text){
        this.type = "group";
    }
	public void setFullTextType(){
		this.type = "fulltext";
	}
    public boolean isExpression(){
        // True only when type is exactly "exp"; throws NullPointerException if type was set to
        // null directly.
        if(type.equals("exp"))
            return true;
        return false;
    }
    public String loadItemType(){
        // Returns the raw code, which is "" until a type setter runs and again after Reset.
        return type;
    }
    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }
    public void setSub(String sub){
    	this.sub = sub;
    }
    public String getSub(){
    	return sub;
    }
    public void setCaption(String caption){
    	this.caption = caption;
    }
    public String getCaption(){
    	return caption;
    }
	public void setGrammar(String grammar){
		this.grammar = grammar;
	}
	public String getGrammar(){
		return grammar;
	}
    public String getGrammarUI() {
        return grammarUI;
    }
    public void setGrammarUI(String grammarUI){
        this.grammarUI = grammarUI;
    }
	public void setMeaning(String text){
		this.meaning = text;
	}
	public String getMeaning(){
		return meaning;
	}
	public String getVoice(){
		return this.voice;
	}
	public void setVoice(String voice){
		this.voice = voice;
	}
	public void setOral(String text){
		this.oral = text;
	}
	public String getOral(){
		return oral;
	}
    public String getOralUI() {
        return oralUI;
    }
    public void setOralUI(String oralUI){
        this.oralUI = oralUI;
    }
    public void setExam(String text){
		this.exam = text;
	}
	public String getExam(){
		return exam;
	}
    public String getExamUI() {
        return examUI;
    }
    public void setExamUI(String examUI){
        this.examUI = examUI;
    }
    public String getSearch() {
        return search;
    }
    public void setSearch(String search) {
        this.search = search;
    }
	public String getExample(){
		return example;
	}
	public void setExample(String exa){
		this.example = exa;
	}
    public String getSentences() {
        return sentences;
    }
    public void setSentences(String text){
        this.sentences = text;
    }
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public int getNumber() {
        return number;
    }
    public void setNumber(int number) {
        this.number = number;
    }
    public String getIsSearch() {
        return isSearch;
    }
    public void setIsSearch(String isSearch){
        this.isSearch = isSearch;
    }
	public int getTotalOfExp() {
		return total_of_exp;
	}
	public void setTotalOfExp(int total_of_exp) {
		this.total_of_exp = total_of_exp;
	}
	public int getSeqInExp() {
		return seq_in_exp;
	}
	public void setSeqInExp(int seq_in_exp) {
		this.seq_in_exp = seq_in_exp;
	}
	public void setSeqInAll(int seq_in_all) {
		this.seq_in_all = seq_in_all;
	}
	public int getSeqInAll() {
		return seq_in_all;
	}
	public void setSubListPos(int sub_list_pos){

		// The list positions start at 0, the value Reset also restores.
		this.sub_list_pos = sub_list_pos;
	}
	public int getSubListPos(){

		return this.sub_list_pos;
	}
	public void setExpListPos(int exp_list_pos){

		this.exp_list_pos = exp_list_pos;
	}
	public int getExpListPos(){

		return this.exp_list_pos;
	}
}
