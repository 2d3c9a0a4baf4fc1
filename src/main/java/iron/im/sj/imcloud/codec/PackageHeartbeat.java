/*
 * A package preset as an IM-type heartbeat, which encode writes as the base header alone.
 */
package iron.im.sj.imcloud.codec;

public class PackageHeartbeat extends PackageRawData {
	public PackageHeartbeat() {
		super();
		
		baseHeader = new BaseHeader();
		baseHeader.setBizType((byte)BaseHeader.kBizTypeIM);
		baseHeader.setHeartbeat(true);
	}
	
	
	
	
}
