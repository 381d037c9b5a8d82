/*
 * Holds the body of an ID3v2 text frame as one EncodedText and converts it to and from bytes,
 * where byte 0 is the encoding code and the rest is the text. The byte-array constructor passes
 * its input to the inherited synchroniseAndUnpackFrameData. packFrameData sizes its output with
 * getLength.
 */
package com.mpatric.mp3agic;

public class ID3v2TextFrameData
  extends AbstractID3v2FrameData
{
  protected EncodedText text;
  
  public ID3v2TextFrameData(boolean unsynchronisation)
  {
    super(unsynchronisation);
  }
  
  public ID3v2TextFrameData(boolean unsynchronisation, EncodedText text)
  {
    super(unsynchronisation);
    this.text = text;
  }
  
  public ID3v2TextFrameData(boolean unsynchronisation, byte[] bytes)
    throws InvalidDataException
  {
    super(unsynchronisation);
    synchroniseAndUnpackFrameData(bytes);
  }
  
  protected void unpackFrameData(byte[] bytes)
    throws InvalidDataException
  {
    // Byte 0 becomes the encoding and bytes 1 onward become the text, so a 3-byte input yields 2
    // text bytes. An empty array throws on bytes[0].
    this.text = new EncodedText(bytes[0], BufferTools.copyBuffer(bytes, 1, bytes.length - 1));
  }
  
  protected byte[] packFrameData()
  {
    // The length is 1 encoding byte plus the text bytes, so with null text the result is a single
    // zero byte.
    byte[] bytes = new byte[getLength()];
    if (this.text != null)
    {
      bytes[0] = this.text.getTextEncoding();
      // This must be the same toBytes(true, false) call that getLength uses, so that the copy
      // fills the array exactly.
      byte[] textBytes = this.text.toBytes(true, false);
      if (textBytes.length > 0) {
        BufferTools.copyIntoByteBuffer(textBytes, 0, textBytes.length, bytes, 1);
      }
    }
    return bytes;
  }
  
  protected int getLength()
  {
    int i = 1;
    if (this.text != null) {
      i += this.text.toBytes(true, false).length;
    }
    return i;
  }
  
  public EncodedText getText()
  {
    return this.text;
  }
  
  public void setText(EncodedText text)
  {
    this.text = text;
  }
  
  public boolean equals(Object obj)
  {
    if (!(obj instanceof ID3v2TextFrameData)) {
      return false;
    }
    if (!super.equals(obj)) {
      return false;
    }
    ID3v2TextFrameData other = (ID3v2TextFrameData)obj;
    // A null text equals only another null text.
    if (this.text == null)
    {
      if (other.text != null) {
        return false;
      }
    }
    else
    {
      if (other.text == null) {
        return false;
      }
      if (!this.text.equals(other.text)) {
        return false;
      }
    }
    return true;
  }
}
