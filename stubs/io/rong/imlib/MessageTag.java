// Stand-in for RongCloud IMLib's @MessageTag: the object name ("RC:TxtMsg", ...) and store flags of a message type.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** 存入本地消息库 */
    int ISPERSISTED = 1;
    /** 计入未读数 */
    int ISCOUNTED = 2;

    String value();

    int flag() default ISPERSISTED | ISCOUNTED;
}
