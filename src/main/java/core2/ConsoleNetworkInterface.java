/*
 * Reads the host's network setup into the static license fields of ConsoleCore. Constructing an
 * instance first records the first site-local address and its broadcast address. It then takes the
 * hardware address of the first interface that is up and is neither loopback nor point-to-point.
 * When there is no such address, six 0xFF bytes are used and the MAC is marked invalid.
 * setInternalCode then formats the hardware key and the MAC text from the static mac array, so
 * that array must be set before it is called.
 */
package core2;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class ConsoleNetworkInterface
{
	public static byte[] mac = null;
	public static String internalCode = null;
	public static String macAddress = null;

	public static void main(final String args[])
	{
		new ConsoleNetworkInterface();
	}

	public void setInternalCode()
	{
		try
		{
			int n = mac.length - 1;
			// The key is the last byte, then the third-last and fourth-last bytes, then the high
			// nibble of the second-last byte. For bytes 00 11 22 33 44 55 this gives "5533224".
			// The & 0xf keeps a single hex digit even when the byte is negative.
			internalCode = String.format("%02X%02X%02X%01X", mac[n], mac[n - 2], mac[n - 3], (mac[n - 1] >> 4) & 0xf);
			ConsoleCore.License.HardwareKey = internalCode;
			// Reads bytes 0 to 5, so an array shorter than six bytes throws and lands in the catch
			// below.
			macAddress = String.format("%02X%02X%02X%02X%02X%02X", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
			ConsoleCore.License.LicenseMACaddress = macAddress;
			ConsoleCore.TraceInfo.trace(8, "#getLMA:<" + ConsoleCore.License.LicenseMACaddress + "><valid:" + ConsoleCore.License.LicenseMACvalid + ">");
		}
		catch (Exception e)
		{
			// Any failure while building the codes shows error dialog 34 and ends the process.
			ConsoleCore.showErrorDialog(34);
			System.exit(-1);
		}
	}

	public ConsoleNetworkInterface()
	{
		try
		{
			// Runs before the MAC lookup so the interface address is already stored when the trace
			// line below prints it.
			getLocalAddress();
			ConsoleCore.TraceInfo.trace(6, "#getCNI:<" + ConsoleCore.License.ConsoleNetworkInterface + ">");
			mac = getLocalMACAddress();
			// A null here means no interface qualified, the interface reported no hardware
			// address, or the lookup threw.
			if (mac == null)
			{
				// no usable interface: fill with 0xFF
				mac = new byte[6];
				for (int i = 0; i < 6; i++)
					mac[i] = (byte) 255;
				ConsoleCore.License.LicenseMACvalid = false;
			}
			else
				ConsoleCore.License.LicenseMACvalid = true;
			for (int i = 0; i < mac.length; i++)
				ConsoleCore.License.MAC[i] = mac[i];
			setInternalCode();
		}
		catch (Exception e)
		{
			System.out.println("#ERROR(ConsoleNetworkInterface):|" + e.getMessage() + "|");
		}
	}

	public static void setLocalNetworkInfo(NetworkInterface NI, InetAddress ip)
	{
		try
		{
			// Only the interface's first address is used. substring(1) strips the leading "/" that
			// InetAddress.toString puts before the address. If getBroadcast returns null, as for
			// IPv6 entries, the exception is only logged; the host address set on the next line is
			// then kept while the broadcast field stays unchanged.
			InterfaceAddress add = NI.getInterfaceAddresses().get(0);
			ConsoleCore.License.ConsoleNetworkInterface = ip.getHostAddress();
			ConsoleCore.License.LicenseBroadcastAddress = add.getBroadcast().toString().substring(1);
			System.out.println("#getLBA:<" + ConsoleCore.License.LicenseBroadcastAddress + ">");
		}
		catch (Exception e)
		{
			System.out.println("ERROR(setLocalNetworkInfo):|" + e.getMessage() + "|");
		}
		return;
	}

	/**
	 * Obtain a usefull InetAddress
	 *
	 */
	public static void getLocalAddress()
	{
		try
		{
			int ready = 0;
			Enumeration jvmEnum1 = NetworkInterface.getNetworkInterfaces();
			// The ready flag stops both loops at the first site-local address found, so later
			// interfaces and addresses are never looked at.
			while (jvmEnum1.hasMoreElements() && ready == 0)
			{
				NetworkInterface netWif = (NetworkInterface) jvmEnum1.nextElement();
				Enumeration jvmEnum2 = netWif.getInetAddresses();
				while (jvmEnum2.hasMoreElements() && ready == 0)
				{
					InetAddress inetAdd = (InetAddress) jvmEnum2.nextElement();
					if (inetAdd.isSiteLocalAddress())
					{
						ready = 1;
						setLocalNetworkInfo(netWif, inetAdd);
					}
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("ERROR:getLocalAddress2:|" + e.getMessage() + "|");
		}
		return;
	}

	/**
	 * Obtiene una dirección usable del InterfaceAdress.
	 *
	 */
	public static void getLocalAddressIPv4()
	{
		InetAddress localAddress = null;
		try
		{
			Enumeration jvmEnum1 = NetworkInterface.getNetworkInterfaces();

			System.out.println("#nif:|" + jvmEnum1.hasMoreElements() + "|");
			while (jvmEnum1.hasMoreElements())
			{
				NetworkInterface netWif = (NetworkInterface) jvmEnum1.nextElement();
				Enumeration jvmEnum2 = netWif.getInetAddresses();
				// Only the first address of each interface is printed. An interface with no
				// addresses makes nextElement throw, which ends the listing in the catch.
				InetAddress inetAdd = (InetAddress) jvmEnum2.nextElement();
				System.out.println("ni:" + netWif.getName() + "\t ip:" + inetAdd.toString() + "\t");

				if ((inetAdd.isLoopbackAddress()) || (inetAdd.isSiteLocalAddress()))
				{
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("ERROR:getLocalAddress:|" + e.getMessage() + "|");
		}
		return;
	}

	/**
	 *
	 * @return byte[]
	 */
	public static byte[] getLocalMACAddress()
	{
		try
		{
			Enumeration en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements())
			{
				NetworkInterface nif = (NetworkInterface) en.nextElement();
				// The first interface in enumeration order that passes these checks wins. Its
				// getHardwareAddress result, which can be null, is returned as it is, and the
				// constructor treats null as no MAC.
				if (!nif.isLoopback() && !nif.isPointToPoint() && nif.isUp())
				{
					return nif.getHardwareAddress();
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("Error(getLocalMACAddress): " + e);
			e.printStackTrace();
		}
		return null;
	}
}
