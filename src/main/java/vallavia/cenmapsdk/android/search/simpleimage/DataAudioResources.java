package vallavia.cenmapsdk.android.search.simpleimage;

/**
 * 语音资源条目（V_ZXZ_VOCALLIST）。Only named as a map value type by DataListVersionXmlparse, which
 * stores audio records as DataImgResources with pictype "music", so this class holds no fields.
 */
public class DataAudioResources {

}
