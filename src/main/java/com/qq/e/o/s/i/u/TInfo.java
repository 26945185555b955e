/*
 * A plain holder of fifteen public String fields, four int fields and one byte field, each with a
 * setter that only assigns it. It has the same simple name as com.qq.e.o.data.model.TInfo and
 * shares nine field names with it (hm, ht, ov, ch, ei, si, nt, pkg, svm). Nothing here converts
 * one class to the other, and code using both must qualify one name.
 */
package com.qq.e.o.s.i.u;

public class TInfo {
    public String bn, hm, ht, ov, ch, ei, si, mac, andid, ua, smd, pkg, apnm, appid, svm;
    public int os, sw, sh, dpi;
    public byte nt;

    public void setBn(String bn) { this.bn = bn; }
    public void setHm(String hm) { this.hm = hm; }
    public void setHt(String ht) { this.ht = ht; }
    public void setOv(String ov) { this.ov = ov; }
    public void setOs(int os) { this.os = os; }
    public void setSw(int sw) { this.sw = sw; }
    public void setSh(int sh) { this.sh = sh; }
    public void setCh(String ch) { this.ch = ch; }
    public void setEi(String ei) { this.ei = ei; }
    public void setSi(String si) { this.si = si; }
    public void setNt(byte nt) { this.nt = nt; }
    public void setMac(String mac) { this.mac = mac; }
    public void setAndid(String andid) { this.andid = andid; }
    public void setUa(String ua) { this.ua = ua; }
    public void setDpi(int dpi) { this.dpi = dpi; }
    public void setSmd(String smd) { this.smd = smd; }
    public void setPkg(String pkg) { this.pkg = pkg; }
    public void setApnm(String apnm) { this.apnm = apnm; }
    public void setAppid(String appid) { this.appid = appid; }
    public void setSvm(String svm) { this.svm = svm; }
}
