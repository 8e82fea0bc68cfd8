package unnamed;

/**
 * Value holding a timestamp, a status and string details.
 */
public abstract class Descriptor {

  public abstract String getId();
  public abstract Timestamp getTimestamp();
  public abstract ConfigStatus getStatus();
  public abstract String getCode();
  public abstract String getMessage();

  /**
   * Builder for creating {@link Descriptor} objects.
   */
  public abstract static class Builder {

    public abstract Builder setTimestamp(Timestamp time);
    public abstract Builder setId(String id);
    public abstract Builder setStatus(ConfigStatus status);
    public abstract Builder setCode(String code);
    public abstract Builder setMessage(String message);

    public abstract Descriptor build();
  }

  /**
   * Creates a Builder for a {@link Descriptor}.
   *
   * <p>Returns a {@link Builder}.
   */
  public static Builder builder() {
    // Each call returns a new builder, so builders are never shared between callers.
    return new DescriptorImpl.Builder();
  }
  
  /**
   * The statuses a {@link Descriptor} can have.
   */
  public enum ConfigStatus {
    OK,
    BAD_CONFIG,
  }
}
