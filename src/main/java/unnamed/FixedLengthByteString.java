package unnamed;

public final class FixedLengthByteString extends ByteArrayString {
  public FixedLengthByteString(byte[] array) {
    super(array);
  }

  /**
   * Gets the byte at the given index.
   *
   * @throws ArrayIndexOutOfBoundsException The index is negative or &gt;= {@link #length}
   * @param index the index of the byte to get
   * @return the specified byte
   */
  @Override
  public byte byteAt(int index) {
    // for performance, delegate directly to array, and count on array for bounds checking
    return bytes[index];
  }

  @Override
  public byte checkedByteAt(int index) {
    // use signed math + single branch for negatives
    if (((length() - (index + 1)) | index) < 0) {
        if (index < 0)
            throw new ArrayIndexOutOfBoundsException(TextHelpers.prefixed(index, "Index < 0: "));
        throw new ArrayIndexOutOfBoundsException(HashUtils.framed(index, "Index > length: ", ", " + length()));
    }
    // now safe to delegate directly to array
    return bytes[index];
  }

  @Override
  public int length() {
    // checkedByteAt checks bounds against this value.
    return bytes.length;
  }
}
