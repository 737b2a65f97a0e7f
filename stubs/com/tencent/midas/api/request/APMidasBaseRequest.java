package com.tencent.midas.api.request;

import java.lang.reflect.Field;

/** Stand-in for the Midas SDK's request base: the fields a purchase carries, listed by toString. */
public class APMidasBaseRequest {
    public String offerId;
    public String openId;
    public String openKey;
    public String sessionId;
    public String sessionType;
    public String pf;
    public String pfKey;
    public String zoneId;
    public String saveValue;
    public String acctType;
    public String remark;
    public boolean isCanChange = true;
    public ExtendInfo extendInfo = new ExtendInfo();
    public MPInfo mpInfo = new MPInfo();

    public static class ExtendInfo {
        public boolean isShowNum = true;
        public boolean isShowListOtherNum = true;

        @Override
        public String toString() {
            return describe(this);
        }
    }

    public static class MPInfo {
        public String discountType;
        public String discountUrl;

        @Override
        public String toString() {
            return describe(this);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + describe(this);
    }

    static String describe(Object object) {
        StringBuilder out = new StringBuilder("{");
        for (Field field : object.getClass().getFields()) {
            try {
                out.append(out.length() > 1 ? ", " : "").append(field.getName()).append('=').append(field.get(object));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return out.append('}').toString();
    }
}
