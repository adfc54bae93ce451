/*
 * Defines Envelope, a protobuf-lite message with a string label (field 1) and two nested messages,
 * detail (field 2) and extra (field 3). Outside code cannot set fields directly, because the
 * setters are private and only Builder calls them on its own instance. writeTo and
 * getSerializedSize cover only the fields that are set, in field-number order, followed by any
 * unknown fields. dynamicMethod answers the runtime's requests for new instances, builders,
 * merging, stream parsing and the shared parser. Parsing and building all start from
 * DEFAULT_INSTANCE, which the static block creates and makes immutable.
 */
package com.networkbench.proto.agent.messages;

import com.networkbench.com.google.protobuf.ExtensionRegistryLite;
import com.networkbench.com.google.protobuf.InvalidProtocolBufferException;
import com.networkbench.com.google.protobuf.MessageLiteOrBuilder;
import com.networkbench.com.google.protobuf.Parser;

import java.io.IOException;

public final class AgentMessages {
  private AgentMessages() {}
  /**
   * No extensions are declared, so nothing is added to the registry.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  public static final class Envelope extends
      com.networkbench.com.google.protobuf.GeneratedMessageLite<
        Envelope, Envelope.Builder> implements
      MessageLiteOrBuilder {
    /**
     * label_ starts as the empty string rather than null, because writeTo, getSerializedSize and
     * VISIT call isEmpty on it without a null check.
     */
    private Envelope() {
      label_ = "";
    }
    public static final int LABEL_FIELD_NUMBER = 1;
    private String label_;
    
    public String getLabel() {
      return label_;
    }
    
    /**
     * Rejecting null keeps label_ non-null, which the isEmpty checks depend on.
     */
    private void setLabel(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      
      label_ = value;
    }
    public static final int DETAIL_FIELD_NUMBER = 2;
    private com.networkbench.proto.agent.messages.detail.Detail detail_;
    
    /**
     * An unset detail reads as Detail's default instance, never null, so presence must be tested
     * on detail_ itself, as writeTo does.
     */
    public com.networkbench.proto.agent.messages.detail.Detail getDetail() {
      return detail_ == null ? com.networkbench.proto.agent.messages.detail.Detail.getDefaultInstance() : detail_;
    }
    
    private void setDetail(com.networkbench.proto.agent.messages.detail.Detail value) {
      if (value == null) {
        throw new NullPointerException();
      }
      detail_ = value;
    }
    
    private void setDetail(
        com.networkbench.proto.agent.messages.detail.Detail.Builder value) {
      // Stores the message built from the builder, not the builder itself.
      detail_ = (com.networkbench.proto.agent.messages.detail.Detail) value.build();
    }
    public static final int EXTRA_FIELD_NUMBER = 3;
    private com.networkbench.proto.agent.messages.extra.Extra extra_;
    
    public com.networkbench.proto.agent.messages.extra.Extra getExtra() {
      return extra_ == null ? com.networkbench.proto.agent.messages.extra.Extra.getDefaultInstance() : extra_;
    }
    
    private void setExtra(com.networkbench.proto.agent.messages.extra.Extra value) {
      if (value == null) {
        throw new NullPointerException();
      }
      extra_ = value;
    }
    
    private void setExtra(
        com.networkbench.proto.agent.messages.extra.Extra.Builder value) {
      extra_ = (com.networkbench.proto.agent.messages.extra.Extra) value.build();
    }

    @Override
    public void writeTo(com.networkbench.com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      // An empty label is the field's default and is not written, so an empty label and an unset
      // one both serialize to zero bytes.
      if (!label_.isEmpty()) {
        output.writeString(1, getLabel());
      }
      // A nested field is written whenever it has been set, even if the nested message is itself
      // empty.
      if (detail_ != null) {
        output.writeMessage(2, getDetail());
      }
      if (extra_ != null) {
        output.writeMessage(3, getExtra());
      }
      // Unknown fields kept from parsing are written back after the known ones.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // -1 marks a size not yet computed; after the first call the total is cached in
      // memoizedSerializedSize and returned directly. For example, label "ab" alone gives 1 tag
      // byte, 1 length byte and 2 data bytes, so the size is 4.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!label_.isEmpty()) {
        size += com.networkbench.com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getLabel());
      }
      if (detail_ != null) {
        size += com.networkbench.com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, getDetail());
      }
      if (extra_ != null) {
        size += com.networkbench.com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, getExtra());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Malformed input raises InvalidProtocolBufferException.
     */
    public static Envelope parseFrom(
        byte[] data)
        throws InvalidProtocolBufferException {
      return com.networkbench.com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(Envelope prototype) {
      // Starts from the empty default and merges in prototype, so its set fields are copied and
      // its unset ones stay at their defaults.
      return (Builder) ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
    }


    /**
     * Getters read the wrapped instance directly. Each setter first calls copyOnWrite, so the
     * builder owns its instance before the private setter changes it, and then returns this for
     * chaining.
     */
    public static final class Builder extends
        com.networkbench.com.google.protobuf.GeneratedMessageLite.Builder<
          Envelope, Builder> implements
        MessageLiteOrBuilder {
      
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public String getLabel() {
        return ((Envelope) instance).getLabel();
      }
      
      public Builder setLabel(String value) {
        copyOnWrite();
        ((Envelope) instance).setLabel(value);
        return this;
      }

      public com.networkbench.proto.agent.messages.detail.Detail getDetail() {
        return ((Envelope) instance).getDetail();
      }
      
      public Builder setDetail(com.networkbench.proto.agent.messages.detail.Detail value) {
        copyOnWrite();
        ((Envelope) instance).setDetail(value);
        return this;
      }
      
      public Builder setDetail(com.networkbench.proto.agent.messages.detail.Detail.Builder value) {
        copyOnWrite();
        ((Envelope) instance).setDetail(value);
        return this;
      }

      public com.networkbench.proto.agent.messages.extra.Extra getExtra() {
        return ((Envelope) instance).getExtra();
      }
      
      public Builder setExtra(com.networkbench.proto.agent.messages.extra.Extra value) {
        copyOnWrite();
        ((Envelope) instance).setExtra(value);
        return this;
      }
      
      public Builder setExtra(com.networkbench.proto.agent.messages.extra.Extra.Builder value) {
        copyOnWrite();
        ((Envelope) instance).setExtra(value);
        return this;
      }
    }

    @Override
    protected final Object dynamicMethod(
        com.networkbench.com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Envelope();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          com.networkbench.com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.networkbench.com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          Envelope other = (Envelope) arg1;
          // Each field is merged through the visitor; for the label, each side counts as present
          // only when its string is non-empty.
          label_ =  visitor.visitString(
              !label_.isEmpty(), label_,
              !other.label_.isEmpty(), other.label_);
          detail_ = visitor.visitMessage(detail_, other.detail_);
          extra_ = visitor.visitMessage(extra_, other.extra_);
          if (visitor == com.networkbench.com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.networkbench.com.google.protobuf.CodedInputStream input =
              (com.networkbench.com.google.protobuf.CodedInputStream) arg0;
            ExtensionRegistryLite extensionRegistry =
                (ExtensionRegistryLite) arg1;
          boolean done = false;
          // Reads tags until tag 0 marks the end of input or parseUnknownField returns false.
          while (!done) {
            try {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Unrecognized tags are handed to parseUnknownField, which keeps them for writeTo to
              // emit again.
              default: {
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
              // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), the length-delimited label; tags
              // 18 and 26 encode fields 2 and 3 the same way. A later label occurrence replaces an
              // earlier one, and invalid UTF-8 is rejected.
              case 10: {
                String s = input.readStringRequireUtf8();

                label_ = s;
                break;
              }
              case 18: {
                com.networkbench.proto.agent.messages.detail.Detail.Builder subBuilder = null;
                // When detail is already set, the newly read message is merged onto the earlier
                // one rather than replacing it, so a field split over several occurrences is
                // combined.
                if (detail_ != null) {
                  subBuilder = detail_.toBuilder();
                }
                detail_ = input.readMessage(com.networkbench.proto.agent.messages.detail.Detail.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(detail_);
                  detail_ = subBuilder.buildPartial();
                }
                
                break;
              }
              case 26: {
                com.networkbench.proto.agent.messages.extra.Extra.Builder subBuilder = null;
                if (extra_ != null) {
                  subBuilder = extra_.toBuilder();
                }
                extra_ = input.readMessage(com.networkbench.proto.agent.messages.extra.Extra.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(extra_);
                  extra_ = subBuilder.buildPartial();
                }
                
                break;
              }
            }
            } catch (InvalidProtocolBufferException e) {
              // Checked exceptions are wrapped in RuntimeException because dynamicMethod declares
              // none, and the partly filled message is attached to the inner exception.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // falls through
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on the class; because PARSER is volatile, a parser created by
          // one thread is seen fully constructed by the others.
          if (PARSER == null) {   synchronized (Envelope.class) {
            if (PARSER == null) {
              PARSER = new com.networkbench.com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(
                  DEFAULT_INSTANCE);
            }
          }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static final Envelope DEFAULT_INSTANCE;
    
    static {
      // The one shared default instance is made immutable here, and newBuilder, parseFrom, parser
      // and every Builder start from it.
      Envelope defaultInstance = new Envelope();

      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.makeImmutable();
    }
    
    public static Envelope getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    private static volatile Parser<Envelope> PARSER;
    
    /**
     * getParserForType reaches the lazily created parser through the GET_PARSER case.
     */
    public static Parser<Envelope> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  
}
