// Stand-in for RongCloud IMKit's @ProviderTag: which message body an item provider draws, and how its row looks.
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    /** 显示发送者头像 (名字) */
    boolean showPortrait() default true;

    /** 居中显示 (通知类) */
    boolean centerInHorizontal() default false;

    /** 摘要前带发送者名字 */
    boolean showSummaryWithName() default true;
}
