/*
 * Wraps one HttpURLConnection at a time and collects a reply body into a byte buffer that grows as
 * it fills. A caller opens a connection, optionally sets headers, sends a GET or POST (or just
 * asks for the response code), then reads the body into memory with receiveData or into a file
 * with receiveDataToFile, and closes. The request methods reset the received-byte count, so each
 * new reply is written from offset zero of the shared buffer. requestXml runs that whole sequence
 * on a fresh session and hands the text to a SAX handler.
 */
package vallavia.cenmapsdk.android.control;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class CNMKHttpSession {

    /**
     * Null whenever no session is open; open only creates a connection while this is null.
     */
    private HttpURLConnection hConnection = null;

    private byte[] mReceiveByte = null;
    /**
     * Count of valid bytes at the front of mReceiveByte; bytes past it are leftovers from earlier
     * replies or zeros.
     */
    private  int mReceiveByteNum = 0;
    /**
     * Always equals mReceiveByte.length.
     */
    private int mReceiveByteCap = 0;
    /**
     * 24576 bytes to start, grown 4096 at a time by stepAddBuf.
     */
    private  static int INIT_BUFFER_SIZE = 24*1024;
    private  static int STEP_ADD_BUF_SIZE = 4*1024;

    public CNMKHttpSession(){
        mReceiveByte = new byte[INIT_BUFFER_SIZE];
        mReceiveByteNum = 0;
        mReceiveByteCap = INIT_BUFFER_SIZE;
    }

    // Grows the receive buffer once it is full.
    private void stepAddBuf()
    {
            // Called after each stored byte, so a free slot always exists for the next one. For
            // example, at 24576 stored bytes the capacity becomes 28672 and the old bytes are
            // copied into the new array.
            if (mReceiveByteNum == mReceiveByteCap) {
                mReceiveByteCap += STEP_ADD_BUF_SIZE;
            byte[] buf = new byte[mReceiveByteCap];
            for(int i = 0; i < mReceiveByteNum; i++){
                buf[i] = mReceiveByte[i];
            }
            mReceiveByte = buf;
        }
    }

    public boolean open(String url)
    {
        // An existing connection makes this return false, so close must come first to reopen.
        if(hConnection == null){
            try {

                URL httpUrl = new URL(url);
                // openConnection does not contact the server; that happens on connect or
                // getResponseCode.
                hConnection = (HttpURLConnection) httpUrl.openConnection();
                return true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    public int getURLResponseCode(){
        if(hConnection != null){
            try {
                // Without a prior request call, getResponseCode sends the request itself using the
                // default GET method.
                return hConnection.getResponseCode();
            } catch (IOException e) {
                e.getStackTrace();
                // requestXml maps this value and 150000 to their own error texts.
                return 150001;
            }
        }
        return 150000;
    }

    public boolean open(String domain, int port, String path)
    {
        if(hConnection == null){
            try {

                // The scheme is fixed to http.
                URL httpUrl = new URL("http", domain, port, path);
                hConnection = (HttpURLConnection) httpUrl.openConnection();
                return true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    public void close(){
        if(hConnection != null){
            hConnection.disconnect();
            // Clearing the field lets open be called again on the same object.
            hConnection = null;
        }
    }

    public boolean setHeaderField(String name, String value){
        if(hConnection != null){
            // Headers only take effect when set before connect.
            hConnection.setRequestProperty(name, value);
        }
        return false;
    }

    public String getHeaderField(String key){
        if(hConnection == null)
        {
            return null;
        }
        return hConnection.getHeaderField(key);
    }

    public boolean requestGet(String requestStr,int timeoutSec){
        if(hConnection == null){
            return false;
        }
        try {
            // HttpURLConnection reads both values as milliseconds, and the read timeout is twice
            // the connect one, so 5000 gives 10000.
            hConnection.setConnectTimeout(timeoutSec);
            hConnection.setReadTimeout(timeoutSec*2);
            hConnection.setRequestMethod("GET");
            hConnection.setDoInput(true);

            hConnection.connect();

            // Resets the count so the next receiveData writes the new reply from offset zero.
            mReceiveByteNum = 0;
            if(hConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean requestGet(int timeoutSec){
        if(hConnection == null){
            return false;
        }
        try {
            hConnection.setConnectTimeout(timeoutSec);
            hConnection.setReadTimeout(timeoutSec*2);
            hConnection.setRequestMethod("GET");
            hConnection.setDoInput(true);

            hConnection.connect();

            mReceiveByteNum = 0;
            if(hConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
                return true;
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    public boolean requestPost(Map<String, String> headers, int timeoutSec, byte[] requestData) {
        if(hConnection == null){
            return false;
        }
        try {
            hConnection.setRequestMethod("POST");
            hConnection.setDoInput(true);
            hConnection.setUseCaches(false);
            hConnection.setDoOutput(true);

            // Headers are copied onto the connection before connect, since they cannot be changed
            // afterwards.
            if(headers != null) {
                Set set = headers.keySet();
                for (Object key : set) {
                    String keyString = (String)key;
                    String item = headers.get(keyString);
                    hConnection.setRequestProperty(keyString, item);
                }
            }

            hConnection.connect();

            DataOutputStream os = new DataOutputStream(hConnection.getOutputStream());

            os.write(requestData);
            os.flush();
            // The body is fully written and closed before the response code is read, which waits
            // for the server's reply.
            os.close();

            mReceiveByteNum = 0;
            if (hConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public boolean requestPost(int timeoutSec, byte[] requestData) {
        if(hConnection == null){
            return false;
        }
        try {
            hConnection.setRequestMethod("POST");
            hConnection.setDoInput(true);
            hConnection.setUseCaches(false);
            hConnection.setDoOutput(true);

            hConnection.connect();

            DataOutputStream os = new DataOutputStream(hConnection.getOutputStream());

            os.write(requestData);
            os.flush();
            os.close();

            mReceiveByteNum = 0;
            if (hConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public int getRecvDataByteNum() {
        return mReceiveByteNum;
    }

    public void setRecvDataBuf() {
        // Clears the whole capacity but leaves the byte count unchanged.
        for(int i = 0; i < mReceiveByte.length;i++){
            mReceiveByte[i] = 0;
        }
    }

    public byte[] getRecvDataBuf()
    {
        // Returns the internal array itself; only the first getRecvDataByteNum bytes belong to the
        // last reply.
        return mReceiveByte;

    }
    public void receiveData(){
        try {
            if (hConnection != null) {
                hConnection.setConnectTimeout(50000);
                hConnection.setReadTimeout(200000);
                // Bytes are appended from the current count, which the request methods reset. Any
                // exception ends reading and keeps whatever was already stored.
                InputStream is = hConnection.getInputStream();
                BufferedInputStream isr = new BufferedInputStream(is, 65536);
                int c;
                while ((c = isr.read()) != -1) {
                    mReceiveByte[mReceiveByteNum] = (byte) c;
                    mReceiveByteNum++;
                    stepAddBuf();
                }
                isr.close();
            }
        }
        catch (Exception e){
        }
    }

    public boolean receiveDataToFile(String pathName){
        try {
            if (hConnection != null) {
                BufferedInputStream in = new BufferedInputStream(hConnection.getInputStream());
                File file = new File(pathName);
                // Opened with append false, so an existing file is overwritten.
                FileOutputStream out = new FileOutputStream(file, false);

                if (out != null) {
                    byte[] buf = new byte[1024];
                    int readLen = 0;
                    // Copies in 1 KiB chunks until end of stream; true is returned only after
                    // every chunk is written.
                    while ((readLen = in.read(buf)) != -1) {
                        out.write(buf, 0, readLen);
                    }
                    out.flush();
                    out.close();
                    in.close();
                    return true;
                }
                else{
                    in.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Requests url and parses the reply, up to its closing response tag, with the given SAX
     * handler (external entities off where the parser allows). Returns null when the reply was
     * parsed, so what the handler set from it stands, and otherwise the error text for the
     * listener. Used by the search jobs whose reply is one response element.
     */
    static String requestXml(String url, DefaultHandler handler) {
        // A new session per call, so its count starts at zero and no state is shared between
        // requests.
        CNMKHttpSession session = new CNMKHttpSession();
        if (!session.open(url)) {
            return "创建HttpURLConnection失败";
        }
        try {
            // This call also sends the GET request, so the body can be read straight after a 200.
            int nReponseCode = session.getURLResponseCode();
            if (nReponseCode == 150001) {
                return "网络请求异常或者timeout异常";
            } else if (nReponseCode == 150000) {
                return "创建HttpURLConnection失败";
            } else if (nReponseCode != 200) {
                return "服务器响应异常:" + nReponseCode;
            }
            session.receiveData();
            try {
                String xmlstring = new String(session.getRecvDataBuf(), 0,
                        session.getRecvDataByteNum(), "UTF-8");
                // Adding 11, the length of the closing tag, keeps the tag and drops any bytes
                // after it.
                xmlstring = xmlstring.substring(0, xmlstring.indexOf("</response>") + 11);
                XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                try {
                    xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException ignored) {
                }
                xmlReader.setContentHandler(handler);
                InputSource source = new InputSource(new StringReader(xmlstring));
                source.setEncoding("UTF-8");
                xmlReader.parse(source);
                return null;
            } catch (Exception ex) {
                ex.printStackTrace();
                return "数据解析异常";
            }
        } finally {
            // Runs on every return path, including the early error returns, so the connection is
            // always released.
            session.close();
        }
    }
}
