/*
 * Holds one school's registry record as a serializable bean of plain fields, each read and written
 * only through its own getter and setter, plus a toString that dumps most of them for logging. The
 * class also acts as a Comparator, so any College instance can be passed to a sort to order
 * colleges by their Chinese name; the comparing instance's own fields play no part in that. No
 * setter checks or converts its input, so whatever a caller stores is returned unchanged.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 学校model
 */
public class College implements Serializable,Comparator<College> {

    /**
     * The code and name fields in this block are raw strings that nothing here parses, so any
     * format rule is up to whoever fills the bean.
     */
    private String    xxdm;               //学校代码
    private String    xxmc;               //学校名称
    private String    xxywmc;             //学校英文名称
    private String    xxdz;               //学校地址
    private String    xxyzbm;             //学校邮政编码
    private String    xzqhm;              //行政区划码
    /**
     * Kept as a String rather than a date type, so sorting or comparing founding dates needs
     * parsing outside this class.
     */
    private String    jxny;               //建校年月
    private String    xqr;                //校庆日
    private String    xxbxlxm;            //学校办学类型码
    private String    xxjbzm;             //学校举办者
    private String    xxzgbmm;            //学校主管部门码
    private String    fddbrh;             //法定代表人号
    private String    frzsh;              //法人证书号
    private String    xzgh;               //校长工号
    private String    xzxm;               //校长姓名
    private String    dwfzrh;             //党委负责人号
    private String    zzjgm;              //党委组织机构码
    private String    lxdh;               //联系电话
    private String    czdh;               //传真电话
    private String    dzxx;               //电子信箱
    private String    zydz;               //主页地址
    private String    lsyg;               //历史渊革
    private String    xxxzm;              //学校学制码
    /**
     * These flags are primitive booleans, so a record whose flag was never set reads as false, the
     * same as an explicit no.
     */
    private boolean   xx211gczk;          //学校211工程标志码
    private boolean   xx985gcyxzk;        //学校985工程优势学科创新平台标志码
    private boolean   xxbszk;             //是否博士专业学位
    private boolean   zdxxzk;             //是否重点学校
    private boolean   yjsyzk;             //是否设有研究生院
    private boolean   jbwljyzk;           //是否是承办网络教育
    private boolean   jbcrjyzk;           //是否是承办成人教育
    /**
     * As a primitive int, a count that was never set reads as 0.
     */
    private int       xkmls;              //学科门类数
    private boolean   gjsfxgzyxzk;        //是否为国家示范性高职院校
    private String    id;                 //id
    /**
     * Nothing here derives index from pinyin or from the name, so callers must set it themselves.
     */
    private String index; // 索引
    /**
     * Both coordinates are primitive doubles that default to 0.0, so a missing location cannot be
     * told apart from a real point at 0,0 unless a caller tracks it elsewhere.
     */
    private double       xxjd;               //学校经度
    private double       xxwd;               //学校纬度
    private int       xxpm;               //学校排名
    /**
     * compare works on xxmc through a Collator and does not read pinyin.
     */
    private String  pinyin;             // 拼音全拼
    /**
     * compare ignores sortNo, so it only takes part in ordering when a caller sorts on it
     * explicitly.
     */
    private int sortNo;
    private String badge;               //学校头像
    /**
     * Its allowed values are not defined in this class; as an int it reads 0 when never set.
     */
    private int status;                 //学校开启状态
    /**
     * Held as an int, unlike the String code xzqhm above.
     */
    private int xxzsdm; //学校办学所在地(城市代码)
    /**
     * Each display name is stored apart from its code, and setting a code never updates the
     * matching name, so both must be set together.
     */
    private String xzqhName;// 行政区划名字
    private String xxxzName;// 学校学制名字
    private String   xxbxlxName;           // 学校办学类型(学校类别)名字
    /**
     * Defaults to 0 when never set.
     */
    private int    xqsl; //小区数量
    private String  nationName;        //国家名称
    private int nationId;            //国家id
    private String jddh;//接待电话
    private String jdyx;//接待邮箱
    private boolean dlyx;//是否代理院校
    private boolean ssdx;//是否试点学校
    /**
     * Stored as a String in whatever format the caller supplies; nothing here parses or orders it.
     */
    private String lastUpdateTime;
    private String xxmj; // 学校面积

    /**
     * String getters return the stored reference; since String is immutable, callers cannot change
     * the bean through it.
     */
    public String getXxdm() {
        return xxdm;
    }

    public void setXxdm(String xxdm) {
        this.xxdm = xxdm;
    }

    public String getXxmc() {
        return xxmc;
    }

    public void setXxmc(String xxmc) {
        this.xxmc = xxmc;
    }

    public String getXxywmc() {
        return xxywmc;
    }

    public void setXxywmc(String xxywmc) {
        this.xxywmc = xxywmc;
    }

    public String getXxdz() {
        return xxdz;
    }

    public void setXxdz(String xxdz) {
        this.xxdz = xxdz;
    }

    public String getXxyzbm() {
        return xxyzbm;
    }

    public void setXxyzbm(String xxyzbm) {
        this.xxyzbm = xxyzbm;
    }

    public String getXzqhm() {
        return xzqhm;
    }

    public void setXzqhm(String xzqhm) {
        this.xzqhm = xzqhm;
    }

    public String getJxny() {
        return jxny;
    }

    public void setJxny(String jxny) {
        this.jxny = jxny;
    }

    public String getXqr() {
        return xqr;
    }

    public void setXqr(String xqr) {
        this.xqr = xqr;
    }

    public String getXxbxlxm() {
        return xxbxlxm;
    }

    public void setXxbxlxm(String xxbxlxm) {
        this.xxbxlxm = xxbxlxm;
    }

    public String getXxjbzm() {
        return xxjbzm;
    }

    public void setXxjbzm(String xxjbzm) {
        this.xxjbzm = xxjbzm;
    }

    public String getXxzgbmm() {
        return xxzgbmm;
    }

    public void setXxzgbmm(String xxzgbmm) {
        this.xxzgbmm = xxzgbmm;
    }

    public String getFddbrh() {
        return fddbrh;
    }

    public void setFddbrh(String fddbrh) {
        this.fddbrh = fddbrh;
    }

    public String getFrzsh() {
        return frzsh;
    }

    public void setFrzsh(String frzsh) {
        this.frzsh = frzsh;
    }

    public String getXzgh() {
        return xzgh;
    }

    public void setXzgh(String xzgh) {
        this.xzgh = xzgh;
    }

    public String getXzxm() {
        return xzxm;
    }

    public void setXzxm(String xzxm) {
        this.xzxm = xzxm;
    }

    public String getDwfzrh() {
        return dwfzrh;
    }

    public void setDwfzrh(String dwfzrh) {
        this.dwfzrh = dwfzrh;
    }

    public String getZzjgm() {
        return zzjgm;
    }

    public void setZzjgm(String zzjgm) {
        this.zzjgm = zzjgm;
    }

    public String getLxdh() {
        return lxdh;
    }

    public void setLxdh(String lxdh) {
        this.lxdh = lxdh;
    }

    public String getCzdh() {
        return czdh;
    }

    public void setCzdh(String czdh) {
        this.czdh = czdh;
    }

    public String getDzxx() {
        return dzxx;
    }

    public void setDzxx(String dzxx) {
        this.dzxx = dzxx;
    }

    public String getZydz() {
        return zydz;
    }

    public void setZydz(String zydz) {
        this.zydz = zydz;
    }

    public String getLsyg() {
        return lsyg;
    }

    public void setLsyg(String lsyg) {
        this.lsyg = lsyg;
    }

    public String getXxxzm() {
        return xxxzm;
    }

    public void setXxxzm(String xxxzm) {
        this.xxxzm = xxxzm;
    }

    /**
     * Boolean fields use the JavaBeans is-prefix for their getters, while other types use get.
     */
    public boolean isXx211gczk() {
        return xx211gczk;
    }

    public void setXx211gczk(boolean xx211gczk) {
        this.xx211gczk = xx211gczk;
    }

    public boolean isXx985gcyxzk() {
        return xx985gcyxzk;
    }

    public void setXx985gcyxzk(boolean xx985gcyxzk) {
        this.xx985gcyxzk = xx985gcyxzk;
    }

    public boolean isXxbszk() {
        return xxbszk;
    }

    public void setXxbszk(boolean xxbszk) {
        this.xxbszk = xxbszk;
    }

    public boolean isZdxxzk() {
        return zdxxzk;
    }

    public void setZdxxzk(boolean zdxxzk) {
        this.zdxxzk = zdxxzk;
    }

    public boolean isYjsyzk() {
        return yjsyzk;
    }

    public void setYjsyzk(boolean yjsyzk) {
        this.yjsyzk = yjsyzk;
    }

    public boolean isJbwljyzk() {
        return jbwljyzk;
    }

    public void setJbwljyzk(boolean jbwljyzk) {
        this.jbwljyzk = jbwljyzk;
    }

    public boolean isJbcrjyzk() {
        return jbcrjyzk;
    }

    public void setJbcrjyzk(boolean jbcrjyzk) {
        this.jbcrjyzk = jbcrjyzk;
    }

    public int getXkmls() {
        return xkmls;
    }

    public void setXkmls(int xkmls) {
        this.xkmls = xkmls;
    }

    public boolean isGjsfxgzyxzk() {
        return gjsfxgzyxzk;
    }

    public void setGjsfxgzyxzk(boolean gjsfxgzyxzk) {
        this.gjsfxgzyxzk = gjsfxgzyxzk;
    }

    public String getXxmj() {
        return xxmj;
    }

    public void setXxmj(String xxmj) {
        this.xxmj = xxmj;
    }

    public boolean isDlyx() {
        return dlyx;
    }

    public void setDlyx(boolean dlyx) {
        this.dlyx = dlyx;
    }

    public boolean isSsdx() {
        return ssdx;
    }

    public void setSsdx(boolean ssdx) {
        this.ssdx = ssdx;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    /**
     * Returns 0.0 when the longitude was never set.
     */
    public double getXxjd() {
        return xxjd;
    }

    public void setXxjd(double xxjd) {
        this.xxjd = xxjd;
    }

    public double getXxwd() {
        return xxwd;
    }

    public void setXxwd(double xxwd) {
        this.xxwd = xxwd;
    }

    /**
     * Returns 0 when no ranking was set.
     */
    public int getXxpm() {
        return xxpm;
    }

    public void setXxpm(int xxpm) {
        this.xxpm = xxpm;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Plain stored value; neither compare nor toString orders by it.
     */
    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public int getNationId() {
        return nationId;
    }

    public void setNationId(int nationId) {
        this.nationId = nationId;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getXxzsdm() {
        return xxzsdm;
    }

    public void setXxzsdm(int xxzsdm) {
        this.xxzsdm = xxzsdm;
    }

    public String getXzqhName() {
        return xzqhName;
    }

    public void setXzqhName(String xzqhName) {
        this.xzqhName = xzqhName;
    }

    public String getXxxzName() {
        return xxxzName;
    }

    public void setXxxzName(String xxxzName) {
        this.xxxzName = xxxzName;
    }

    public String getXxbxlxName() {
        return xxbxlxName;
    }

    public void setXxbxlxName(String xxbxlxName) {
        this.xxbxlxName = xxbxlxName;
    }

    public int getXqsl() {
        return xqsl;
    }

    public void setXqsl(int xqsl) {
        this.xqsl = xqsl;
    }

    public String getNationName() {
        return nationName;
    }

    public void setNationName(String nationName) {
        this.nationName = nationName;
    }

    public String getJddh() {
        return jddh;
    }

    public void setJddh(String jddh) {
        this.jddh = jddh;
    }

    public String getJdyx() {
        return jdyx;
    }

    public void setJdyx(String jdyx) {
        this.jdyx = jdyx;
    }

    /**
     * Builds a single-line dump by string concatenation; a null string field prints as null inside
     * the quotes. Fields such as pinyin, status, xxzsdm, the three display names, xqsl,
     * nationName, nationId, jddh, jdyx and lastUpdateTime are left out, so they never show in this
     * text.
     */
    @Override
    public String toString() {
        // Example: a bean with only xxdm set to 10001 gives College{xxdm='10001', xxmc='null', ...
        // xx211gczk=false, ... xkmls=0, ... xxjd=0.0, ...}, because unset objects print as null
        // and unset primitives as their defaults.
        return "College{" +
                "xxdm='" + xxdm + '\'' +
                ", xxmc='" + xxmc + '\'' +
                ", xxywmc='" + xxywmc + '\'' +
                ", xxdz='" + xxdz + '\'' +
                ", xxyzbm='" + xxyzbm + '\'' +
                ", xzqhm='" + xzqhm + '\'' +
                ", jxny='" + jxny + '\'' +
                ", xqr='" + xqr + '\'' +
                ", xxbxlxm='" + xxbxlxm + '\'' +
                ", xxjbzm='" + xxjbzm + '\'' +
                ", xxzgbmm='" + xxzgbmm + '\'' +
                ", fddbrh='" + fddbrh + '\'' +
                ", frzsh='" + frzsh + '\'' +
                ", xzgh='" + xzgh + '\'' +
                ", xzxm='" + xzxm + '\'' +
                ", dwfzrh='" + dwfzrh + '\'' +
                ", zzjgm='" + zzjgm + '\'' +
                ", lxdh='" + lxdh + '\'' +
                ", czdh='" + czdh + '\'' +
                ", dzxx='" + dzxx + '\'' +
                ", zydz='" + zydz + '\'' +
                ", lsyg='" + lsyg + '\'' +
                ", xxxzm='" + xxxzm + '\'' +
                ", xx211gczk=" + xx211gczk +
                ", xx985gcyxzk=" + xx985gcyxzk +
                ", xxbszk=" + xxbszk +
                ", zdxxzk=" + zdxxzk +
                ", yjsyzk=" + yjsyzk +
                ", jbwljyzk=" + jbwljyzk +
                ", jbcrjyzk=" + jbcrjyzk +
                ", xkmls=" + xkmls +
                ", gjsfxgzyxzk=" + gjsfxgzyxzk +
                ", id='" + id + '\'' +
                ", index='" + index + '\'' +
                ", xxjd=" + xxjd +
                ", xxwd=" + xxwd +
                ", xxpm=" + xxpm +
                ", sortNo=" + sortNo +
                ", badge='" + badge + '\'' +
                ", xxmj=" + xxmj +
                ", dlyx=" + dlyx +
                ", ssdx=" + ssdx +
                '}';
    }

    /**
     * Orders two colleges by xxmc under Chinese collation rules and returns a negative, zero or
     * positive int as Comparator requires. The instance it is called on is never read, so a
     * freshly constructed College serves as a comparator.
     */
    @Override
    public int compare(College college, College college1) {
        if(college!=null&&college1!=null){
            // Collation for Locale.CHINESE ranks names by locale-sensitive rules rather than by
            // raw UTF-16 code units as String.compareTo would.
            Collator collator = Collator.getInstance(Locale.CHINESE);
            return collator.compare(college.getXxmc(), college1.getXxmc());
        }else{
            // If either side is null the two are reported equal, so compare(null, c) and
            // compare(c, null) both give 0 rather than throwing.
            return 0;
        }
    }
}
