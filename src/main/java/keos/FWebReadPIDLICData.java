/*
 * Loads a 256-byte license record, undoes its XOR scrambling and exposes the decoded fields.
 * readFromFile derives a key from the product code with CalculateCRC and reads the first 256 bytes
 * of the file. It decodes them in place with DeEncryptionData, which draws keystream bytes from
 * the eight EncData tables through getEncData, then slices eight little-endian ints and four text
 * fields out of the result. The public fields keep the last load, and the string getters trim
 * them. A load succeeds when the two decoded signature ints equal the constants set in the
 * constructor.
 */
package keos;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * PIDLIC 라이선스 파일을 다루는 클래스
 */
public class FWebReadPIDLICData
{
  /**
   * The eight tables form one keystream space: getEncData maps index 0..8191 to EncData1,
   * 8192..16383 to EncData2, and so on up to 65535.
   */
  private FWebReadPIDLICEncData1 EncData1 = new FWebReadPIDLICEncData1();
  private FWebReadPIDLICEncData2 EncData2 = new FWebReadPIDLICEncData2();
  private FWebReadPIDLICEncData3 EncData3 = new FWebReadPIDLICEncData3();
  private FWebReadPIDLICEncData4 EncData4 = new FWebReadPIDLICEncData4();
  private FWebReadPIDLICEncData5 EncData5 = new FWebReadPIDLICEncData5();
  private FWebReadPIDLICEncData6 EncData6 = new FWebReadPIDLICEncData6();
  private FWebReadPIDLICEncData7 EncData7 = new FWebReadPIDLICEncData7();
  private FWebReadPIDLICEncData8 EncData8 = new FWebReadPIDLICEncData8();

  /**
   * 기본 생성자
   */
  public FWebReadPIDLICData()
  {
    // Expected values for Sign1 and Sign2; PIDLICSIGN1 also seeds the CRC that turns the product
    // code into the key.
    PIDLICSIGN1 = -1384732819;
    PIDLICSIGN2 = -606603649;

    // Sizes follow the record layout: 8 ints take 32 bytes and these fields take 64+32+64+64 =
    // 224, which fills the 256-byte buffer exactly.
    ProductID = new byte[64];
    MacAddr = new byte[32];
    Company = new byte[64];
    Level = new byte[64];
  }

  private int PIDLICSIGN1;
  private int PIDLICSIGN2;

  public int Random;
  public int Sign1;
  public int Sign2;
  public int Expire;
  public int Users;
  public int Version;
  public int Reserved1;
  public int Reserved2;
  public byte[] ProductID; // [64]
  public byte[] MacAddr; // [32]
  public byte[] Company; // [64]
  public byte[] Level; // [64]

  /**
   * 파일을 복호화하여 변수에 로딩
   * @param FileName PIDLIC 라이선스 파일 경로
   * @param ProductCode 제품코드
   * @return	성공시 true
   */
  public boolean readFromFile(String FileName, String ProductCode)
  {
    // FileNotFoundException must be caught before its superclass IOException, because Java rejects
    // a catch that the one above it already covers.
    try
    {
      // The key depends only on the product code and PIDLICSIGN1, so a file decodes correctly only
      // with the code it was made for; with any other code the signature check below normally
      // fails.
      int CRCKey = CalculateCRC(ProductCode.getBytes(), ProductCode.length(), PIDLICSIGN1);

      FileName = FileName.replace("\\", "/");
      DataInputStream di = new DataInputStream(new FileInputStream(FileName));
      byte[] BodyBuf = new byte[256];

      di.read(BodyBuf);

      DeEncryptionData(BodyBuf, 256, CRCKey);

      int pos = 0;

      Random = bytesToInt(BodyBuf, pos);
      pos += 4;

      Sign1 = bytesToInt(BodyBuf, pos);
      pos += 4;

      Sign2 = bytesToInt(BodyBuf, pos);
      pos += 4;

      Expire = bytesToInt(BodyBuf, pos);
      pos += 4;

      Users = bytesToInt(BodyBuf, pos);
      pos += 4;

      Version = bytesToInt(BodyBuf, pos);
      pos += 4;

      Reserved1 = bytesToInt(BodyBuf, pos);
      pos += 4;

      Reserved2 = bytesToInt(BodyBuf, pos);
      pos += 4;

      clearBytes(ProductID);
      clearBytes(MacAddr);
      clearBytes(Company);
      clearBytes(Level);

      bytesToBytes(BodyBuf, pos, ProductID);
      pos += ProductID.length;

      bytesToBytes(BodyBuf, pos, MacAddr);
      pos += MacAddr.length;

      bytesToBytes(BodyBuf, pos, Company);
      pos += Company.length;

      bytesToBytes(BodyBuf, pos, Level);
      pos += Level.length;

      // Cuts each field at its first NUL: bytes 'A','B',0,'C' become 'A','B',0,0, so bytes after
      // the terminator never reach the getters.
      clearStringBytes(ProductID);
      clearStringBytes(MacAddr);
      clearStringBytes(Company);
      clearStringBytes(Level);

      di.close();

      // The fields are filled even when this check fails, so only the return value tells whether
      // the data is a valid license.
      if ((Sign1 == PIDLICSIGN1) && (Sign2 == PIDLICSIGN2))
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      return false;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * 사용자 수 반환
   * @return	사용자 수
   */
  public int getUsers()
  {
    return Users;
  }

  /**
   * 버전 반환
   * @return 버전
   */
  public int getVersion()
  {
    return Version;
  }

  /**
   * 허가된 MAC 주소 반환
   * @return  MacAddress
   */
  public String getMacAddress()
  {
    // trim also strips the trailing NUL padding, because it removes every leading and trailing
    // character up to U+0020.
    return new String(MacAddr).trim();
  }

  /**
   * 제품 코드 반환
   * @return  제품 코드
   */
  public String getPID()
  {
    return new String(ProductID).trim();
  }

  /**
   * 회사 반환
   * @return 회사명
   */
  public String getCompany()
  {
    return new String(Company).trim();
  }

  /**
   * 라이선스 레벨 반환
   * @return 라이선스 레벨
   */
  public String getLevel()
  {
    return new String(Level).trim();
  }

  private final char hexchar[] =
  {
    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
  };

  /**
   * The byte is sign-extended before >>>, but the 0xF mask keeps just one nibble, so (byte)-1
   * gives "FF" and 10 gives "0A".
   */
  private String toHexString(byte y)
  {
    StringBuffer sb = new StringBuffer();

    sb.append(hexchar[(y >>> 4) & 0xF]);
    sb.append(hexchar[(y >>> 0) & 0xF]);

    return sb.toString();
  }

  private String toHexString(char y)
  {
    StringBuffer sb = new StringBuffer();

    sb.append(hexchar[(y >>> 12) & 0xF]);
    sb.append(hexchar[(y >>> 8) & 0xF]);
    sb.append(hexchar[(y >>> 4) & 0xF]);
    sb.append(hexchar[(y >>> 0) & 0xF]);

    return sb.toString();
  }

  /**
   * Only the low 16 bits are read despite sign extension, so (short)-2 gives "FFFE".
   */
  private String toHexString(short y)
  {
    StringBuffer sb = new StringBuffer();

    sb.append(hexchar[(y >>> 12) & 0xF]);
    sb.append(hexchar[(y >>> 8) & 0xF]);
    sb.append(hexchar[(y >>> 4) & 0xF]);
    sb.append(hexchar[(y >>> 0) & 0xF]);

    return sb.toString();
  }

  private String toHexString(int y)
  {
    StringBuffer sb = new StringBuffer();

    sb.append(hexchar[(y >>> 28) & 0xF]);
    sb.append(hexchar[(y >>> 24) & 0xF]);
    sb.append(hexchar[(y >>> 20) & 0xF]);
    sb.append(hexchar[(y >>> 16) & 0xF]);
    sb.append(hexchar[(y >>> 12) & 0xF]);
    sb.append(hexchar[(y >>> 8) & 0xF]);
    sb.append(hexchar[(y >>> 4) & 0xF]);
    sb.append(hexchar[(y >>> 0) & 0xF]);

    return sb.toString();
  }

  private String toHexString(long y)
  {
    StringBuffer sb = new StringBuffer();

    sb.append(hexchar[(int) ((y >>> 60) & 0xF)]);
    sb.append(hexchar[(int) ((y >>> 56) & 0xF)]);
    sb.append(hexchar[(int) ((y >>> 52) & 0xF)]);
    sb.append(hexchar[(int) ((y >>> 48) & 0xF)]);
    sb.append(hexchar[(int) ((y >>> 44) & 0xF)]);
    sb.append(hexchar[(int) ((y >>> 40) & 0xF)]);
    sb.append(hexchar[(int) ((y >>> 36) & 0xF)]);
    sb.append(hexchar[(int) ((y >>> 32) & 0xF)]);
    sb.append(hexchar[(int) ((y >>> 28) & 0xF)]);
    sb.append(hexchar[(int) ((y >>> 24) & 0xF)]);
    sb.append(hexchar[(int) ((y >>> 20) & 0xF)]);
    sb.append(hexchar[(int) ((y >>> 16) & 0xF)]);
    sb.append(hexchar[(int) ((y >>> 12) & 0xF)]);
    sb.append(hexchar[(int) ((y >>> 8) & 0xF)]);
    sb.append(hexchar[(int) ((y >>> 4) & 0xF)]);
    sb.append(hexchar[(int) ((y >>> 0) & 0xF)]);

    return sb.toString();
  }

  /**
   * Reads 4 bytes at offset as little-endian by reversing them and reading the result big-endian:
   * bytes 2C 01 00 00 become 00 00 01 2C, which is 300.
   */
  private int bytesToInt(byte[] bt, int offset)
  {
    ByteBuffer.allocate(4);
    byte[] temp = new byte[4];

    // Little Endian 데이터를 역순으로 복사
    for (int i = 0; i < 4; i++)
    {
      temp[4 - i - 1] = bt[offset + i];
    }

    ByteBuffer bfBigEndian = ByteBuffer.wrap(temp);
    bfBigEndian.order(ByteOrder.BIG_ENDIAN);// 바이트 오더를 Big Endian으로
    return bfBigEndian.getInt();
  }

  private void clearBytes(byte[] bt)
  {
    for (int i = 0; i < bt.length; i++)
    {
      bt[i] = 0;
    }
  }

  /**
   * From the first NUL to the end every byte becomes 0; a field with no NUL is left unchanged.
   */
  private void clearStringBytes(byte[] bt)
  {
    boolean padZero = false;

    for (int i = 0; i < bt.length; i++)
    {
      if (bt[i] == '\0')
        padZero = true;

      if (padZero)
        bt[i] = 0;
    }
  }

  /**
   * Fills all of bt from temp starting at offset; for Level, offset 192 plus 64 bytes ends exactly
   * at 256.
   */
  private void bytesToBytes(byte[] temp, int offset, byte[] bt)
  {
    for (int i = 0; i < bt.length; i++)
    {
      bt[i] = temp[i + offset];
    }
  }

  /**
   * The table number is idx / 8192 + 1 and the slot is idx % 8192, so idx 30723 gives table 4,
   * slot 6147. Indices of 65536 or more match no table and give 0.
   */
  private byte getEncData(int idx)
  {
    byte ret = 0;

    int encno = (idx / 8192) + 1;
    int pos = idx % 8192;

    if (encno == 1)
      ret = EncData1.EncData[pos];

    if (encno == 2)
      ret = EncData2.EncData[pos];

    if (encno == 3)
      ret = EncData3.EncData[pos];

    if (encno == 4)
      ret = EncData4.EncData[pos];

    if (encno == 5)
      ret = EncData5.EncData[pos];

    if (encno == 6)
      ret = EncData6.EncData[pos];

    if (encno == 7)
      ret = EncData7.EncData[pos];

    if (encno == 8)
      ret = EncData8.EncData[pos];

    return ret;
  }

  /**
   * XORs each byte with four table bytes, one per key byte: the key byte times 256 picks a row and
   * the low 8 bits of the position pick the column. With CRCKey 0x12345678, byte 3 uses indices
   * 0x7803, 0x5603, 0x3403 and 0x1203. XOR undoes itself, so applying this twice with the same key
   * restores the input.
   */
  private void DeEncryptionData(byte[] Data, int Length, int CRCKey)
  {
    int pos_encdata;

    for (int i = 0; i < Length; i++)
    {
      for (int j = 0; j < 4; j++)
      {
        pos_encdata = ((CRCKey >>> (j << 3) & 0xFF) << 8) + (i & 0xFF);

        Data[i] = (byte) (Data[i] ^ getEncData(pos_encdata));
      }
    }
  }

  /**
   * Bitwise CRC-32 with the reflected polynomial 0xEDB88320, but seeded with CRC32Seed instead of
   * all ones and with no final inversion. Each byte is XORed into the low 8 bits of crc, shifted
   * through eight rounds and folded back into crc >>> 8.
   */
  private int CalculateCRC(byte[] str, int Length, int CRC32Seed)
  {
    int nbyte;
    int high;
    int pos = 0;
    int crc = CRC32Seed;

    for (--Length; Length >= 0; --Length)
    {
      nbyte = (str[pos++] ^ crc) & 0xFF;
      high = crc >>> 8;

      for (int i = 0; i < 8; ++i)
      {
        if ((nbyte & 0x01) != 0)
        {
          nbyte = (nbyte >>> 1) ^ 0xEDB88320;
        }
        else
        {
          nbyte >>>= 1;
        }
      }

      crc = high ^ nbyte;
    }
    return crc;
  }

  /**
   * 라이선스 반환
   * 
   * @return 라이선스 내용
   */
  public String getLicense()
  {
    String ret = "";

    ret += "****************************************************************************************\r\n";
    ret += "License of the FStyleWeb Java Library\r\n";
    ret += "****************************************************************************************\r\n";
    ret += "Source Name : FWebReadPIDLICData.java\r\n";
    ret += "Version : 2.0 (2013.01.04)\r\n";
    ret += " \r\n";
    ret += "Copyright (C) 2009-2013 Example Corp, Inc. All Rights Reserved.\r\n";
    ret += "This code is designed by Example Corp\r\n";
    ret += "License information is http://vendor.example/license.htm\r\n";
    ret += " \r\n";
    ret += "***************************************************************************************\r\n";

    return ret;
  }

  /**
   * HTML 용 라이선스 반환
   * 
   * @return HTML 용 라이선스 내용
   */
  public String getLicenseHTML()
  {
    // Removing CR first means each CRLF becomes a single <br>.
    return getLicense().replace("\r", "").replace("\n", "<br>");
  }

}
