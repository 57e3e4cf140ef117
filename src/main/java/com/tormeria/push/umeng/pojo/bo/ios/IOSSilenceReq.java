/*
 * Adds a string silence value to the iOS unicast request, and builds equals, hashCode and toString
 * from that value alone, ignoring inherited fields.
 */
package com.tormeria.push.umeng.pojo.bo.ios;

import com.tormeria.push.pojo.umeng.ios.IOSUnicastReqVO;

public class IOSSilenceReq extends IOSUnicastReqVO {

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
        }else if(!(o instanceof IOSSilenceReq)){
            return false;
        }
        IOSSilenceReq other=(IOSSilenceReq)o;
        // Asking the other object's canEqual means a subclass that narrows canEqual is never equal
        // to a plain instance, which keeps equals symmetric.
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
        return other instanceof IOSSilenceReq;
    }
    @Override
    public int hashCode() {
        final int PRIME=59;
        int result=1;
        Object silence=this.getSilence();
        // Null silence adds 43, giving 102 for an unset value; equal objects hash alike because
        // both methods look only at silence.
        result=result*PRIME+(silence==null?43:silence.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "IOSSilenceReq(silence="+this.getSilence()+")";
    }
}
