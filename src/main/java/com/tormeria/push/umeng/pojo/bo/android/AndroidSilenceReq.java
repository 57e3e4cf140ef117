/*
 * Extends the Android unicast request with a string silence value and bases equality, hashing and
 * text form on that one value alone, so inherited fields take no part in any of them.
 */
package com.tormeria.push.umeng.pojo.bo.android;

import com.tormeria.push.pojo.umeng.android.AndroidUnicastReqVO;

public class AndroidSilenceReq extends AndroidUnicastReqVO {
    private String silence;

    public String getSilence() {
        return silence;
    }

    public void setSilence(String silence) {
        this.silence = silence;
    }

    @Override
    public boolean equals(Object o){
        if(o==this){
            return true;
        }else if(!(o instanceof AndroidSilenceReq)){
            return false;
        }
        AndroidSilenceReq other=(AndroidSilenceReq)o;
        // Checking canEqual from the other side keeps equals symmetric when a subclass overrides
        // canEqual to refuse plain instances.
        if(!other.canEqual(this)){
            return false;
        }
        Object silence=this.getSilence();
        Object otherSilence=other.getSilence();
        if(silence==null?otherSilence!=null:!silence.equals(otherSilence)){
            return false;
        }
        return true;
    }
    protected boolean canEqual(Object other) {
        return other instanceof AndroidSilenceReq;
    }
    @Override
    public int hashCode() {
        final int PRIME=59;
        int result=1;
        Object silence=this.getSilence();
        // A null silence adds 43, so an unset request hashes to 1*59+43 = 102, which fits equals
        // treating two nulls as equal.
        result=result*PRIME+(silence==null?43:silence.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "AndroidSilenceReq(silence="+this.getSilence()+")";
    }
}
