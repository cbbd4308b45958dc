/*
 * Requests a walking route from a remote routing service and turns its XML reply into a
 * CNMKStepWalkResult. buildParam must run first: it stores the request parameter and builds mURL
 * from the scaled start and end coordinates, the language and the unit. run then fetches the reply
 * through CNMKHttpSession and cuts it at the closing retinfo tag. It parses the reply with SAX,
 * using this object as the content handler, and finally posts MSG_SEARCH_STEPWALK_FINISH with mID,
 * on success and on every caught failure. The callbacks share field state: characters gathers an
 * element's text into pstr, endElement stores or converts it, and the segmt and route end tags
 * build step and route objects from the values collected so far, while the static handle methods
 * map numeric codes to Chinese or English guidance text.
 */
package vallavia.cenmapsdk.android.control;

import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.search.CNMKStepWalk;
import vallavia.cenmapsdk.android.search.CNMKStepWalkInfo;
import vallavia.cenmapsdk.android.search.CNMKStepWalkResult;
import vallavia.cenmapsdk.android.search.driver.CNMKDistsum;
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteInfo;
import vallavia.cenmapsdk.android.search.driver.CNMKNewJamInfo;
import vallavia.cenmapsdk.android.search.driver.CNMKStepWalkReqParam;
import vallavia.cenmapsdk.android.search.driver.Dist;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 步行algo处理
 */
public class CNMKStepWalkMsg extends DefaultHandler implements ICNMKThreadMsg {
    /**
     * Request parameter saved by buildParam; endElement reads its start point, end point and
     * language while parsing, so buildParam must be called before run.
     */
    private CNMKStepWalkReqParam mParam;
    
    /**
     * Set only by buildParam and opened by run.
     */
    String mURL = null;        //HTTP算路请求URL
    String mOutBody = null;    //HTTP体
    Map<String, String> mMapHeaders = new HashMap<String, String>(); //HTTP头

    /**
     * Sent as the argument of the finish message posted at the end of run, so the receiver can
     * match it to this request.
     */
    int mID = 0;              //ID
    
    /**
     * Text collected for the element being read: characters appends to it, and most handled end
     * tags copy it into a field and reset it to empty. It starts as an empty string because
     * appending to a null String would begin the text with "null".
     */
    private String pstr = "";
    /**
     * The qName of the latest start tag, checked by characters to decide where incoming text goes.
     */
    private String mTagName = null;

    /**
     * Reset to false at the start of each run and set true on any request or parse failure, with
     * mErrorContent then holding the reason.
     */
    boolean  mError = false;
    /**
     * Holds the failure text; besides the messages set by run, characters appends the text of an
     * errorMsg element to whatever it already holds.
     */
    String   mErrorContent = "";
    
    private String costmodel;      //路线策略
    private String distsumunit;    //路线总里程单位
    /**
     * Kept as text until the route end tag parses it with Float.parseFloat.
     */
    private String distsum;        //路线总里程
    private String durationunit;   //路线总时长单位
    private String duration;       //路线总时长
    private String duration2unit;  //路线总耗时单位
    private String duration2;      //路线总耗时
    private String consumptionunit; //路线总能耗单位
    private String consumption;    //路线总能耗
    private String departure;      //出发点到达时间
    private String traffic;        //算路回退到普通偏好标志位
    private String envelope;       //路网覆盖范围
    private String via1distance;         //到途径点1的距离
    private String via1side;            //到途径点1的在道路路由方向
    
    private String segcnt;         //道路数目
    private String partid;         //道路指令编号
    private String dist;           //当前道路里程
    private String action;         //道路指令动作
    
    /**
     * Unit attribute of the latest dist element; copied into the step's Dist at the segmt end tag.
     */
    private String distunit;       //当前道路里程单位
    
    /**
     * Direction code as text; parsed with Integer.parseInt at the segmt end tag and mapped through
     * handleDir.
     */
    private String dir;
    private String addinfo;         //辅助动作
    private String passinfo;
    private String category;
    private String lanecntS;        //起点道路路口车道数
    private String lanecntE;        //终点道路路口车道数
    private String namelan;         //道路名称语言
    private String name1;           //第一种语言道路名称
    private String name2;           //第二种语言道路名称
    private String name;            //道路名称
    private String clistcnt;        //组成道路名称形状点的数目
    private String llist;           //lane相关
    private String rlist;
    private String jamlist;
    
    private String spx;            //起点经度
    private String spy;            //起点纬度
    private String epx;            //终点经度
    private String epy;            //终点纬度
    
    private String clist;          //当前道路形状点坐标串
    /**
     * Shape points of the current segment: a new list is created at each clist start tag and
     * filled at its end tag, and the segmt end tag hands this same list object to the step.
     */
    private ArrayList<GeoPoint> cplist ;      //当前道路坐标点
    private String linkshpidxlist; 
    
    /**
     * Jam sections built from the latest linkshpidxlist element; rebuilt from scratch each time
     * that element ends.
     */
    private ArrayList<CNMKNewJamInfo> rjam;
    
    /**
     * Route being assembled at the latest route end tag before it is added to mRoutes.
     */
    private CNMKStepWalk nroute;
    /**
     * Step being assembled at the latest segmt end tag before it is added to mStepList.
     */
    private CNMKStepWalkInfo ndrinfo;
    
    /**
     * 步骤链表
     */
    private ArrayList<CNMKStepWalkInfo> mStepList;
    
    /**
     * 路线链表
     */
    private ArrayList<CNMKStepWalk> mRoutes;
   
    /**
     * 步行搜索结果
     */
    CNMKStepWalkResult mResult;
    /**
     * 算路引用 指向当前正在处理的算路指令
     */
    private CNMKDriveRouteInfo mCurStep = null;
    /**
     * 起点
     */
    GeoPoint mStartPos = null;
    /**
     * 终点
     */
    GeoPoint mEndPos   = null;

    /**
     * 步行算路服务器URL
     */
    protected static String STEPWALK_CALC = "http://route.example/stepwalk/?";
    
    public CNMKStepWalkMsg() {
        
    }

    /**
     * 构造算路请求URL 根据起始点,终点,语言及单位.
     * 
     * @param aPararm 请求参数
     * @return
     */
    public boolean buildParam(CNMKStepWalkReqParam aPararm) {
        // Saved first because the SAX callbacks read the start point, end point and language from
        // it later.
        mParam = aPararm;
        // Each coordinate is multiplied by 0.4608 and truncated toward zero by the int cast; a
        // longitude of 116000000 gives 53452800, and 116000001 gives 53452800.4608, which is also
        // cut to 53452800.
        int sx = (int)(mParam.getStartPoint().getPos().getLongitudeE6()*0.4608);
        int sy = (int)(mParam.getStartPoint().getPos().getLatitudeE6()*0.4608);
        
        int ex = (int)(mParam.getEndPoint().getPos().getLongitudeE6()*0.4608);
        int ey = (int)(mParam.getEndPoint().getPos().getLatitudeE6()*0.4608);
        
        // Order is start longitude, start latitude, end longitude, end latitude; start
        // 116000000/40000000 and end 116010000/40010000 give
        // "53452800,18432000,53457408,18436608".
        String coordsequence = sx + "," + sy + ","
                + ex + "," + ey;
        // Every parameter, the first included, begins with '&', so the text appended to
        // STEPWALK_CALC starts with '&' right after its trailing '?'.
        StringBuffer sbf = new StringBuffer();
        sbf.append("&callback=GetRouteCallback");
        sbf.append("&coordsequence=" +  coordsequence);
        sbf.append("&language=" + mParam.getLanguage());
        // Only the exact string "km" selects rpunit 0; any other unit, including "KM", selects 1.
        // getUnit() must not return null, since equals is called on it.
        if (mParam.getUnit().equals("km")){
            sbf.append("&rpunit=" + 0);
        } else {
            sbf.append("&rpunit=" + 1);
        }
        sbf.append("&retflag=1");
        sbf.append("&zipflag=0");
        sbf.append("&collectlen=5000");

        mURL = STEPWALK_CALC + sbf.toString();
        
        // Returns true in every case; none of the inputs are checked here.
        return true;
    }
    
    /**
     * Sends the request, reads and parses the reply on code 200, records a message for every other
     * outcome, and then posts the finish message. It returns 0 in every case, so callers read
     * success from mError and mErrorContent and the routes from mResult.
     */
    @Override
    public int run(){
        try {
    
            // Cleared here so a reused instance does not report a failure left from an earlier
            // run.
            mError = false;
            CNMKHttpSession session = new CNMKHttpSession();

        // If open fails, or the code is anything other than 200, 150001 or 150000, the request is
        // reported as failed and nothing is parsed.
        if (session.open(mURL)){
                int rspCode = session.getURLResponseCode();
                if (rspCode == 200) { 
                    // Reads the body into the session's receive buffer, which getRecvDataBuf
                    // returns next.
                    session.receiveData();

                    try {
                        // The whole body is decoded as UTF-8 before it is cut.
                        String strTemp = new String(session.getRecvDataBuf(),"UTF-8");
                        // Text after the closing retinfo tag is dropped; 10 is the length of
                        // "</retinfo>", so the tag itself is kept. If the tag starts at index 500,
                        // the substring covers indices 0 to 509.
                        int index = strTemp.indexOf("</retinfo>");
                        strTemp = strTemp.substring(0, index + 10);
                        
                        SAXParserFactory factory = SAXParserFactory.newInstance(); 
                        SAXParser parser = factory.newSAXParser();
                        XMLReader Xreader = parser.getXMLReader();
                        // 不解析外部实体
                        try {
                            // With external general and parameter entities turned off, the parser
                            // does not fetch outside resources named in the reply; a parser
                            // lacking these features throws SAXException, which is ignored so
                            // parsing still goes ahead.
                            Xreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                            Xreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        } catch (SAXException e) {
                            // 解析器不支持这些特性
                        }
                        // This object receives the callbacks, so the parse writes into its fields
                        // and sets mResult once the retinfo end tag is reached.
                        Xreader.setContentHandler(this);
                        // The source wraps the already decoded string, so the parser reads
                        // characters rather than bytes.
                        InputSource source = new InputSource(new StringReader(strTemp));
                        source.setEncoding("UTF-8");
                        // Parsing calls startElement, characters and endElement in document order
                        // on this thread before returning.
                        Xreader.parse(source);
                    } catch (Exception e) {
                        // Any exception from decoding, cutting, parser setup or the handler
                        // callbacks, such as a NumberFormatException from a number field, ends up
                        // here and is reported as a data parsing error.
                        e.printStackTrace();
                        mError = true;
                        mErrorContent = "数据解析异常";
                    }
                } else if (rspCode == 150001) {
                    mError = true;
                    mErrorContent = "网络请求异常或者timeout异常";
                } else if (rspCode == 150000) {
                    mError = true;
                    mErrorContent = "创建HttpURLConnection失败";
                } else {
                    mError = true;
                    mErrorContent = "请求异常";
                }
            } else {
                mError = true;
                mErrorContent = "请求异常";
            }
        } catch (Exception e){
            // An exception outside the parse block, for example from creating or opening the
            // session or from receiveData, is reported as a generic request failure.
            e.printStackTrace();
            mError = true;
            mErrorContent = "请求异常";
        }
        
        // Posted on failure as well as success, so the receiver must check mError before reading
        // mResult; mResult is built only when the retinfo end tag is parsed.
        CNMKAPImgr.getMgr().postMessage(CNMKManager.MSG_SEARCH_STEPWALK_FINISH, mID);
        
        return 0;
    }

    /**
     * No setup is needed at document start; the lists are created at the retinfo and route start
     * tags.
     */
    @Override
    public void startDocument () throws SAXException {
        
    }
    
    /**
     * Nothing to finish here, as the result object is already built at the retinfo end tag.
     */
    @Override
    public void endDocument () throws SAXException {
        
    }
    
    /**
     * Opens new lists and records unit or language attributes; element text is gathered by
     * characters and handled in endElement. Every attribute is read by index 0, so each relies on
     * the wanted attribute being the first one on its element.
     */
    @Override
    public void startElement (String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Set before the branches so that characters knows which element the following text
        // belongs to.
        mTagName = qName;
        if (localName.equals("retinfo")) {
            // A new retinfo starts an empty route list, which each route end tag appends to.
            mRoutes = new ArrayList<CNMKStepWalk>();
        } else if (localName.equals("route")) {
            // The first attribute of route goes to costmodel, and a fresh step list collects this
            // route's segments.
            costmodel = attributes.getValue(0);
            mStepList = new ArrayList<CNMKStepWalkInfo>();
            
        } else if(localName.equals("distsum")) {
           // Unit of the route's total distance, paired with the distsum value at the route end
           // tag.
           distsumunit = attributes.getValue(0);
        } else if(localName.equals("segmt")) {
        } else if(localName.equals("duration")) {
            durationunit = attributes.getValue(0);
        } else if(localName.equals("duration2")) {
            duration2unit = attributes.getValue(0);
        } else if(localName.equals("consumption")) {
            consumptionunit = attributes.getValue(0);
            
        } else if(localName.equals("dist")) {
            // Unit for the current segment's distance, used when the segmt end tag is reached.
            distunit = attributes.getValue(0);
        } else if(localName.equals("clist")) {
            // A new list per clist element keeps each segment's points apart, because the list
            // object itself is handed to the step.
            cplist = new ArrayList<GeoPoint>();
        } else if(localName.equals("name")) {
            // The name's text is filed by this lan attribute at its end tag.
            namelan = attributes.getValue(0);
        }
    }
    
    /**
     * Most branches copy pstr into the field named after the element and clear pstr; the segmt,
     * route and retinfo branches instead build objects from those fields, so the child elements
     * must end before their parent does. Element names not listed here are ignored.
     */
    @Override
    public void endElement (String uri, String localName, String qName) {
        mTagName = "";
        if (localName.equals("retinfo")) {
            // Wraps the finished route list into the result read by callers after the finish
            // message.
            mResult = new CNMKStepWalkResult();
            mResult.setRoutes(mRoutes);
        } else if (localName.equals("route")) {
            // Builds a route from the steps gathered since the route start tag, plus the request's
            // start point, end point and language.
            nroute = new CNMKStepWalk();
            nroute.setmStepList(mStepList);
            nroute.setStartNode(mParam.getStartPoint());
            nroute.setEndNode(mParam.getEndPoint());
            CNMKDistsum ds = new CNMKDistsum();
            ds.setUnit(distsumunit);
            nroute.setLangCode(mParam.getLanguage());
            // Float.parseFloat throws on null or non-numeric text, which ends the parse with an
            // error; "1250.5" gives 1250.5f.
            ds.setValue(Float.parseFloat(distsum));
            // setViaNodeList is called twice, first with the start point and then with the end
            // point.
            nroute.setViaNodeList(mParam.getStartPoint());
            nroute.setViaNodeList(mParam.getEndPoint());
            nroute.setDistsum(ds);
            
            mRoutes.add(nroute);
        } else if (localName.equals("distsum")) {
            this.distsum = pstr;
            pstr = "";
        } else if (localName.equals("segmt")) {
            // Builds one step from the fields the segment's child elements filled: distance, shape
            // list, both road names, direction and action.
            ndrinfo = new CNMKStepWalkInfo();
            Dist dis = new Dist();
            dis.setUnit(distunit);
            // dist holds the latest dist text, so "320" becomes 320.0f.
            dis.setValue(Float.parseFloat(dist));
            ndrinfo.setClist(cplist);;
            ndrinfo.setDist(dis);
            ndrinfo.setChiRoadName(name1);
            ndrinfo.setEngRoadName(name2);
            
            // dir must parse as an integer; a code outside 0 to 8, or a language other than 1 or
            // 2, gives an empty direction.
            ndrinfo.setDir(handleDir(Integer.parseInt(dir), mParam.getLanguage()));
            
            // An addinfo of "0" makes the step use its main action code; any other value replaces
            // the action with the auxiliary text. With addinfo "4" and language 2 the action is "
            // Entry ramp" whatever the action code is.
            if (addinfo.equals("0")) {
                ndrinfo.setAction(handleAction(Integer.parseInt(action), mParam.getLanguage()));
            }else {
                ndrinfo.setAction( handleaddinfo(Integer.parseInt(addinfo), mParam.getLanguage()));
            }
            // An empty or null action, for example from a code the tables do not list, becomes a
            // single space so the last field of the guide string is not empty.
            if ((ndrinfo.getAction() == null) || (ndrinfo.getAction().equals(""))) {
                ndrinfo.setAction(" ");
            }
            // Fields are joined with ';' in a fixed order: Chinese name, English name, direction,
            // distance value, unit, action. Language 2, direction 3, dist "320" and action 1 give
            // "<name1>;<name2>; North ;320.0;<unit>; Turn Left ".
            String GuideContent = ndrinfo.getChiRoadName() + ";" + ndrinfo.getEngRoadName() + 
                    ";" + ndrinfo.getDir() + ";" + ndrinfo.getDist().getValue() + ";" + ndrinfo.getDist().getUnit()  + ";" + ndrinfo.getAction();
            ndrinfo.setGuideContent(GuideContent);
            // Added to the current route's step list, so steps keep the order in which the reply
            // lists them.
            mStepList.add(ndrinfo);
        } else if(localName.equals("spx")) {
            this.spx = pstr;
            pstr = "";
        } else if(localName.equals("spy")) {
            this.spy = pstr;
            pstr = "";
        } else if(localName.equals("epx")) {
            this.epx = pstr;
            pstr = "";
        } else if(localName.equals("epy")) {
            this.epy = pstr;
            pstr = "";
        } else if(localName.equals("duration")) {
            duration = pstr;
            pstr = "";
        } else if(localName.equals("duration2")) {
            duration2 = pstr;
            pstr = "";
        } else if(localName.equals("departure")) {
            departure = pstr;
            pstr = "";
        } else if(localName.equals("consumption")) {
            consumption = pstr;
            pstr = "";
        } else if(localName.equals("traffic")) {
            traffic = pstr;
            pstr = "";
        } else if(localName.equals("envelope")) {
            envelope = pstr;
            pstr = "";
        } else if(localName.equals("via1distance")) {
            via1distance = pstr;
            pstr = "";
        } else if(localName.equals("via1side")) {
            via1side = pstr;
            pstr = "";
        } else if(localName.equals("segcnt")) {
            segcnt = pstr;
            pstr = "";
        } else if(localName.equals("partid")) {
            partid = pstr;
            pstr = "";
        } else if(localName.equals("dist")) {
            this.dist = pstr;
            pstr = "";
        } else if(localName.equals("dir")) {
            dir = pstr;
            pstr = "";
        } else if(localName.equals("action")) {
            action = pstr;
            pstr = "";
        } else if(localName.equals("addinfo")) {
            addinfo = pstr;
            pstr = "";
        } else if(localName.equals("passinfo")) {
            passinfo = pstr;
            pstr = "";
        } else if(localName.equals("category")) {
            category = pstr;
            pstr = "";
        } else if(localName.equals("lanecntS")) {
            lanecntS = pstr;
            pstr = "";
        } else if(localName.equals("lanecntE")) {
            lanecntE = pstr;
            pstr = "";
        } else if(localName.equals("name")) {
            // The lan attribute read at the start tag decides which name field receives this text.
            name = pstr;
            pstr = "";
            // With lan "1" the name goes to name1 when the request language is 1 and to name2
            // otherwise, so language 2 with lan "1" fills name2; with lan "2" it always goes to
            // name2. Any other lan value leaves the text only in name.
            if (namelan.equals("1")) {
                if (mParam.getLanguage() == 1) {
                    name1 = name;
                    name = "";
                }else {
                    name2 = name;
                    name = "";
                }
            }
            if (namelan.equals("2")) {
                name2 = name;
                name = "";
            }
        } else if(localName.equals("clistcnt")) {
            clistcnt = pstr;
            pstr = "";
        } else if(localName.equals("clist")) {
            clist = pstr;
            // Values come in pairs, longitude then latitude, each divided by 460800.0, which
            // equals 0.4608 × 1,000,000; a value of 53452800 gives 116.0. An odd count makes
            // shape[i+1] run past the end of the array and throws.
            String[] shape = pstr.split(",");
            for (int i = 0; i < shape.length; i += 2) {
                double glon = Long.parseLong(shape[i])/460800.0;
                double glat = Long.parseLong(shape[i+1])/460800.0;
                // GeoPoint takes latitude first, so the pair order is swapped here.
                GeoPoint gpt = new GeoPoint(glat, glon);
                cplist.add(gpt);
            }
            pstr = "";
        } else if(localName.equals("llist")) {
            llist = pstr;
            pstr = "";
        } else if(localName.equals("rlist")) {
            rlist = pstr;
            pstr = "";
        } else if(localName.equals("jamlist")) {
            jamlist = pstr;
            pstr = "";
        } else if(localName.equals("linkshpidxlist")) {
            // Splits the segment's shape into jam sections. clist and jamlist must already have
            // ended, since both are split here, and each index is doubled because clist stores two
            // numbers per point. Section k runs from point index[k] through point index[k+1], and
            // the last runs to the end of clist, so neighbouring sections share their boundary
            // point; indexes "0,3" over 5 points give points 0 to 3 and then 3 to 4.
            linkshpidxlist = pstr;
            rjam = new ArrayList<CNMKNewJamInfo>();
            
            String[] indexstr = linkshpidxlist.split(",");
            String[] allClist = clist.split(",");
            String[] ljam = jamlist.split(",");
            for (int k = 0; k < indexstr.length; k++) {
                int startindex = Integer.parseInt(indexstr[k])*2; 
                
                int stopindex;
                // True only for the last index, whose section ends at the last point of clist.
                if ((k+1) > (indexstr.length - 1)) {
                  stopindex = allClist.length - 1;
                } else {
                  stopindex = Integer.parseInt(indexstr[k+1])*2;
                }
                CNMKNewJamInfo nj = new CNMKNewJamInfo();
                // Only the first character of each jamlist entry is read as the jam level, and
                // levels 7 and 0 are stored as 1; an entry "25" gives 2. jamlist needs at least as
                // many non-empty entries as there are indexes.
                int newjam = Integer.parseInt(ljam[k].substring(0, 1));
                if ((newjam == 7) || (newjam == 0)) {
                    newjam = 1;
                }
                nj.setJam(newjam);
                ArrayList<GeoPoint> templist = new ArrayList<GeoPoint>();
                // Same pair decoding as for clist, longitude over 460800.0 then latitude, with the
                // stop index included.
                for (int i = startindex; i <= stopindex; i += 2) {
                    double glon = Long.parseLong(allClist[i])/460800.0;
                    double glat = Long.parseLong(allClist[i+1])/460800.0;
                    GeoPoint gpt = new GeoPoint(glat, glon);
                    templist.add(gpt);
                }
                nj.setList(templist);
                rjam.add(nj);
            }
            pstr = "";
        }
    }
    
    /**
     * Appends text to pstr only for the element names listed here, and sends errorMsg text to
     * mErrorContent; text of any other element, such as route or segmt, is dropped.
     */
    @Override
    public void characters(char[] ch, int start, int length)
    {
        // SAX may pass a shared buffer, so only the length characters from start are taken.
        String stemp = new String(ch, start, length);
        // mTagName is the latest start tag and is cleared at end tags, so whitespace between
        // elements is not added to pstr. One element's text may arrive in several calls, hence the
        // appending.
        if(mTagName.equals("distsum"))
        {
            pstr += stemp;
        }
        else if(mTagName.equals("spx"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("spy"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("epx"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("epy"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("duration"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("duration2"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("departure"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("consumption"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("traffic"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("envelope"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("via1distance"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("via1side"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("segcnt"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("partid"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("dist"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("dir"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("action"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("addinfo"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("passinfo"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("category"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("lanecntS"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("lanecntE"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("name"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("clistcnt"))
            {
                pstr += stemp; 
            }
        else if(mTagName.equals("clist"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("llist"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("rlist"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("jamlist"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("linkshpidxlist"))
            {
                pstr += stemp;
            }
        else if(mTagName.equals("errorMsg"))
            {
                // mError is not set here, so when the parse itself succeeds an errorMsg shows only
                // through mErrorContent.
                mErrorContent += stemp;    // 未规划出路线的原因
            }
    }
    
    /**
     * Maps an action code to guidance text, Chinese for language 1 and English for 2. Codes 0 to
     * 17, 38 and 39 are listed; any other code or language returns the empty string, which
     * endElement turns into a single space. Every English text starts with a space, and codes 5
     * and 6 share the English text of 1 and 2.
     */
    static String handleAction(int code, int lan) {
        String all = "";
        if (lan == 1) {
            switch(code)
            {
            case 0:
                all = "无动作";
                break;
            case 1:
                all = "左转";
                break;
            case 2:
                all = "右转";
                break;
            case 3:
                all = "靠左";
                break;
            case 4:
                all = "靠右";
                break;
            case 5:
                all = "偏左转";
                break;
            case 6:
                all = "偏右转";
                break;
            case 7:
                all = "左后转";
                break;
            case 8:
                all = "右后转";
                break;
            case 9:
                all = "左转掉头";
                break;
            case 10:
                all = "右转掉头";
                break;
            case 11:
                all = "并线";
                break;
            case 12:
                all = "减速行驶";
                break;
            case 13:
                all = "直行";
                break;
            case 14:
                all = "靠左直行";
                break;
            case 15:
                all = "靠右直行";
                break;
            case 16:
                all = "进入环岛";
                break;
            case 17:
                all = "退出环岛";
                break;
            case 38:
                all = "到达目的地.";
                break;
            case 39:
                all = "到达途径地";
                break;
            }
        } else if (lan == 2) {
            switch(code)
            {
            case 0:
                all = " Invalid ";
                break;
            case 1:
                all = " Turn Left ";
                break;
            case 2:
                all = " Turn Right ";
                break;
            case 3:
                all = " Keep Left ";
                break;
            case 4:
                all = " Keep Right ";
                break;
            case 5:
                all = " Turn Left ";
                break;
            case 6:
                all = " Turn Right ";
                break;
            
            case 7:
                all = " Turn Hard Left ";
                break;
            case 8:
                all = " Turn Hard Right ";
                break;
            case 9:
                all = " Left U-Turn ";
                break;
            case 10:
                all = " Right U-Turn ";
                break;
            case 11:
                all = " Pass a Mergence ";
                break;
            case 12:
                all = " Drive Slow ";
                break;
            case 13:
                all = " Stay Straight ";
                break;
            case 14:
                all = " Keep Left Stay Straight ";
                break;
            case 15:
                all = " Keep Right Stay Straight ";
                break;
            case 16:
                all = " Enter Roundabout ";
                break;
            case 17:
                all = " Leave Roundabout ";
                break;
            case 38:
                all = " Arrival Destination.";
                break;
            case 39:
                all = " Arrival Approach";
                break;
            }
        }
        // Still empty when no case matched.
        return all;
    }
    
    /**
     * 根据loc路口位移方向代码返回方向,并组成向导内容直接显示
     * @param code 位移方向;0=无方向 1=东 2=东北 3=北 4=西北 5=西 6=西南 7=南 8=东南
     * @param lan 语言;1=中文 2=英文
     * @return 方向(东、东北、北等)
     */
    static String handleDir(int code, int lan) {
        // Any code outside 0 to 8, or a language other than 1 or 2, falls through the switch and
        // returns ""; the English words carry a space on each side, so handleDir(3, 2) gives "
        // North ".
        String all = "";
        if (lan == 1) {
            switch(code)
            {
            case 0:
                all = "无方向";
                break;
            case 1:
                all = "东";
                break;
            case 2:
                all = "东北";
                break;
            case 3:
                all = "北";
                break;
            case 4:
                all = "西北";
                break;
            case 5:
                all = "西";
                break;
            case 6:
                all = "西南";
                break;
            case 7:
                all = "南";
                break;
            case 8:
                all = "东南";
                break;
            }
        } else if (lan == 2) {
            switch(code)
            {              
            case 0:
                all = " Invalid ";
                break;
            case 1:
                all = " East ";
                break;
            case 2:
                all = " Northeast ";
                break;
            case 3:
                all = " North ";
                break; 
            case 4:
                all = " Northwest ";
                break;
            case 5:
                all = " West ";
                break;
            case 6:
                all = " Southwest ";
                break;
            case 7:
                all = " South ";
                break;
            case 8:
                all = " Southeast ";
                break;
            }
        }
        // Empty when no case matched.
        return all;
    }
    
    /**
     * Maps an auxiliary action code to text, English for language 2 and Chinese for 1. Listed
     * codes are 0 to 8, 17 to 24, 33 to 39, 49 to 73, 80 and 81; any other gives "". The
     * roundabout and side-exit groups count upward, so 51 is the third roundabout exit, 62 the
     * third left exit and 69 the third right exit.
     */
    static String handleaddinfo(int code, int lan) {
        String addinfo = "";
        // Apart from code 0 in the Chinese table, every text here starts with a space.
        if (lan == 2) {
            switch(code)
            {
            case 0:
                addinfo = " Invalid";
                break;
            case 1:
                addinfo = " Enter the main road";
                break;
            case 2:
                addinfo = " Enter the auxiliary road";
                break;
            case 3:
                addinfo = " Enter high speed";
                break;
            case 4:
                addinfo = " Entry ramp";
                break;
            case 5:
                addinfo = " Into the elevated";
                break;
            case 6:
                addinfo = " Enter Bridge";
                break;
            case 7:
                addinfo = " Enter tunnel";
                break;
            case 8:
                addinfo = " Enter the city high speed";
                break;
            case 17:
                addinfo = " Leave the main road";
                break;
            case 18:
                addinfo = " Leave the auxiliary road";
                break;
            case 19:
                addinfo = " Leave high speed";
                break;
            case 20:
                addinfo = " Leave ramp";
                break;
            case 21:
                addinfo = " Leave the viaduct";
                break;
            case 22:
                addinfo = " Leave Bridge";
                break;
            case 23:
                addinfo = " Leave tunnel";
                break;
            case 24:
                addinfo = " Leave the city high speed";
                break;
            case 33:
                addinfo = " Toll station";
                break;
            case 34:
                addinfo = " Arrival service area";
                break;
            case 35:
                addinfo = " To reach the exit";
                break;
            case 36:
                addinfo = " Arrival at the entrance";
                break;
            case 37:
                addinfo = " Arrival at the ferry";
                break;
            case 38:
                addinfo = " Arrival Destination";
                break;
            case 39:
                addinfo = " Arrival Approach";
                break;
            case 49:
                addinfo = " Walk around the island first exit";
                break;
            case 50:
                addinfo = " Walk around the island second exit";
                break;
            case 51:
                addinfo = " Walk around the island third exit";
                break;
            case 52:
                addinfo = " Walk around the island fourth exit";
                break;
            case 53:
                addinfo = " Walk around the island fifth exit";
                break;
            case 54:
                addinfo = " Walk around the island sixth exit";
                break;
            case 55:
                addinfo = " Walk around the island seventh exit";
                break;
            case 56:
                addinfo = " Go next an exit";
                break;
            case 57:
                addinfo = " Go to the left side of the exit";
                break;
            case 58:
                addinfo = " Go to the right side of the exit";
                break;
            case 59:
                addinfo = " Go to the middle of the exit";
                break;
            case 60:
                addinfo = " Take the left first exit";
                break;
            case 61:
                addinfo = " Take the left second exit";
                break;
            case 62:
                addinfo = " Take the left third exit";
                break;
            case 63:
                addinfo = " Take the left fourth exit";
                break;
            case 64:
                addinfo = " Take the left fifth exit";
                break;
            case 65:
                addinfo = " Take the left sixth exit";
                break;
            case 66:
                addinfo = " Take the left seventh exit";
                break;
            case 67:
                addinfo = " Go to the right side of the first exit";
                break;
            case 68:
                addinfo = " Go to the right side of the second exit";
                break;
            case 69:
                addinfo = " Go to the right side of the third exit";
                break;
            case 70:
                addinfo = " Go to the right side of the fourth exit";
                break;
            case 71:
                addinfo = " Go to the right side of the fifth exit";
                break;
            case 72:
                addinfo = " Go to the right side of the sixth exit";
                break;
            case 73:
                addinfo = " Go to the right side of the seventh exit";
                break;
            case 80:
                addinfo = " Beside a river";
                break;
            case 81:
                addinfo = " Beside a service area";
                break; 
            }
        } else if (lan == 1) {
            switch(code)
            {
            case 0:
                addinfo = "无辅助动作";
                break;
            case 1:
                addinfo = " 进入主路";
                break;
            case 2:
                addinfo = " 进入辅路";
                break;
            case 3:
                addinfo = " 进入高速";
                break;
            case 4:
                addinfo = " 进入匝道";
                break;
            case 5:
                addinfo = " 进入高架";
                break;
            case 6:
                addinfo = " 进入桥梁";
                break;
            case 7:
                addinfo = " 进入隧道";
                break;
            case 8:
                addinfo = " 进入都市高速";
                break;
            case 17:
                addinfo = " 驶出主路";
                break;
            case 18:
                addinfo = " 驶出辅路";
                break;
            case 19:
                addinfo = " 驶出高速";
                break;
            case 20:
                addinfo = " 驶出匝道";
                break;
            case 21:
                addinfo = " 驶出高架";
                break;
            case 22:
                addinfo = " 驶出桥梁";
                break;
            case 23:
                addinfo = " 驶出隧道";
                break;
            case 24:
                addinfo = " 驶出都市高速";
                break;
            case 33:
                addinfo = " 到达收费站";
                break;
            case 34:
                addinfo = " 到达服务区";
                break;
            case 35:
                addinfo = " 到达出口";
                break;
            case 36:
                addinfo = " 到达入口";
                break;
            case 37:
                addinfo = " 到达渡口";
                break;
            case 38:
                addinfo = " 到达目的地";
                break;
            case 39:
                addinfo = " 到达途经点";
                break;    
            case 49:
                addinfo = " 走环岛第1个出口";
                break;
            case 50:
                addinfo = " 走环岛第2个出口";
                break;
            case 51:
                addinfo = " 走环岛第3个出口";
                break;
            case 52:
                addinfo = " 走环岛第4个出口";
                break;
            case 53:
                addinfo = " 走环岛第5个出口";
                break;
            case 54:
                addinfo = " 走环岛第6个出口";
                break;
            case 55:
                addinfo = " 走环岛第7个出口";
                break;
            case 56:
                addinfo = " 走下一个出口";
                break;
            case 57:
                addinfo = " 走偏左的出口";
                break;
            case 58:
                addinfo = " 走偏右的出口";
                break;
            case 59:
                addinfo = " 走中间的出口";
                break;
            case 60:
                addinfo = " 走左侧第1个出口";
                break;
            case 61:
                addinfo = " 走左侧第2个出口";
                break;
            case 62:
                addinfo = " 走左侧第3个出口";
                break;
            case 63:
                addinfo = " 走左侧第4个出口";
                break;
            case 64:
                addinfo = " 走左侧第5个出口";
                break;
            case 65:
                addinfo = " 走左侧第6个出口";
                break;
            case 66:
                addinfo = " 走左侧第7个出口";
                break;
            case 67:
                addinfo = " 走右侧第1个出口";
                break;
            case 68:
                addinfo = " 走右侧第2个出口";
                break;
            case 69:
                addinfo = " 走右侧第3个出口";
                break;
            case 70:
                addinfo = " 走右侧第4个出口";
                break;
            case 71:
                addinfo = " 走右侧第5个出口";
                break;
            case 72:
                addinfo = " 走右侧第6个出口";
                break;
            case 73:
                addinfo = " 走右侧第7个出口";
                break;
            case 80:
                addinfo = " 旁边有河流";
                break;
            case 81:
                addinfo = " 旁边有服务区";
                break; 
            }
        }
        // Empty for an unlisted code, which endElement then replaces with a single space.
        return addinfo;
    }
    
}
