/*
 * A plain holder of twelve public String fields and one byte field, nt. Each field has a setter
 * that assigns it unchanged, and since the fields are public they can also be read or set
 * directly.
 */
package com.qq.e.o.data.model;

public class TInfo {
    public String hm, ht, ov, aid, ch, cid, pkg, apv, svm, ei, si, isn;
    /**
     * nt is a byte, so setNt takes a byte, and an int argument needs a cast.
     */
    public byte nt;

    public void setHm(String hm) { this.hm = hm; }
    public void setHt(String ht) { this.ht = ht; }
    public void setOv(String ov) { this.ov = ov; }
    public void setAid(String aid) { this.aid = aid; }
    public void setCh(String ch) { this.ch = ch; }
    public void setCid(String cid) { this.cid = cid; }
    public void setNt(byte nt) { this.nt = nt; }
    public void setPkg(String pkg) { this.pkg = pkg; }
    public void setApv(String apv) { this.apv = apv; }
    public void setSvm(String svm) { this.svm = svm; }
    public void setEi(String ei) { this.ei = ei; }
    public void setSi(String si) { this.si = si; }
    public void setIsn(String isn) { this.isn = isn; }
}
