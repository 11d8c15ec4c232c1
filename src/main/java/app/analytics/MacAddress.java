/*
 * Looks up the device MAC address through three sources in turn. Each source returns the same
 * fixed default string on failure, and isValidMac rejects that default, which moves the lookup on
 * to the next source. It returns the empty string when nothing valid is found.
 */
package app.analytics;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.annotation.RequiresPermission;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Reads the MAC address from the wlan0 interface, then from the interface of the
 * first non-loopback IPv4 address, then from the Wi-Fi manager.
 */
public final class MacAddress {
	
	@RequiresPermission(allOf = "android.permission.ACCESS_WIFI_STATE")
	public static String getMacAddress(Context context, String... exclusions) {
		String mac = fromWlanInterface();
		
		if(isValidMac(mac, exclusions)) return mac;
		
		mac = fromInetAddress();
		
		if(isValidMac(mac, exclusions)) return mac;
		
		mac = fromWifiManager(context);
		
		if(isValidMac(mac, exclusions)) return mac;
		
		// All lookups failed.
		mac = "";
		
		return mac;
	}
	
	private static String fromWlanInterface() {
		// The default is returned when no wlan0 interface has a hardware address, or when
		// enumeration throws.
		String m = "02:00:00:00:00:00";
		
		try {
			Enumeration<NetworkInterface> infos = NetworkInterface.getNetworkInterfaces();
			
			while(infos.hasMoreElements()) {
				NetworkInterface networkInterface = infos.nextElement();
				
				if(networkInterface == null) {
					continue;
				}
				
				if(networkInterface.getName().equalsIgnoreCase("wlan0")) {
					byte[] macBytes = networkInterface.getHardwareAddress();
					
					if(macBytes == null || macBytes.length <= 0) {
						continue;
					}
					
					StringBuilder res1 = new StringBuilder();
					
					for(byte b : macBytes) {
						// %02x prints a byte as two unsigned hex digits, so bytes 0x1a and 0xab
						// become "1a:ab:" before the trailing colon is removed.
						res1.append(String.format("%02x:", b));
					}
					
					res1 = res1.deleteCharAt(res1.length() - 1);
					
					m = res1.toString();
					
					break;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return m;
	}
	
	private static String fromInetAddress() {
		String mac = "02:00:00:00:00:00";
		
		try {
			InetAddress inetAddress = null;
			Enumeration<NetworkInterface> e = null;
			
			try {
				e = NetworkInterface.getNetworkInterfaces();
				
				while(e.hasMoreElements()) {
					NetworkInterface net = e.nextElement();
					
					if(net.isUp() == false) continue;
					
					Enumeration<InetAddress> addresses = net.getInetAddresses();
					
					while(addresses.hasMoreElements()) {
						InetAddress ip = addresses.nextElement();
						
						// An address without ':' is taken as IPv4, and the first such non-loopback
						// address on an interface that is up is chosen.
						if(!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(':') < 0) {
							inetAddress = ip;
							
							break;
						}
					}
					
					if(inetAddress != null) {
						break;
					}
				}
			} catch(SocketException error) {
				error.printStackTrace();
			}
			
			if(inetAddress != null) {
				NetworkInterface netInterface = NetworkInterface.getByInetAddress(inetAddress);
				
				if(netInterface == null) {
				
				} else {
					byte[] addr = netInterface.getHardwareAddress();
					
					if(addr == null || addr.length <= 0) {
					
					} else {
						StringBuilder buf = new StringBuilder();
						
						for(byte b : addr) {
							buf.append(String.format("%02x:", b));
						}
						
						buf.deleteCharAt(buf.length() - 1);
						
						mac = buf.toString();
					}
				}
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return mac;
	}
	
	private static String fromWifiManager(Context context) {
		// Returned unchanged when the service, the connection info or its address is missing.
		String mac = "02:00:00:00:00:00";
		
		try {
			WifiManager m = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			
			if(m == null) {
			
			} else {
				WifiInfo info = m.getConnectionInfo();
				
				if(info == null) {
				
				} else {
					String tmp = info.getMacAddress();
					
					if(TextUtils.isEmpty(tmp)) {
					
					} else {
						mac = tmp;
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return mac;
	}
	
	/**
	 * Empty input and the fixed default always fail, as does any exact match in exclusions; null
	 * exclusion entries are skipped.
	 */
	public static boolean isValidMac(String mac, String... exclusions) {
		boolean ret = false;
		
		if(TextUtils.isEmpty(mac)) {
		
		} else if("02:00:00:00:00:00".equals(mac)) {
		
		} else {
			ret = true;
			
			for(String not : exclusions) {
				if(not != null && not.equals(mac)) {
					ret = false;
					
					break;
				}
			}
		}
		
		return ret;
	}
}
