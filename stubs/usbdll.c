/*
 * Stand-in for the VelnoTor USB driver library "usbdll" (the USB driver and device are not here).
 *
 * It implements the five native methods of velnotor.USB and carries the two USB pipes over TCP to
 * the module-stack stand-in (stubs/modulestack.py) on 127.0.0.1:
 *   pipe 1  command lines and replies  <->  port 1028 (VELNOTOR_USB_PORT to change it)
 *   pipe 2  binary data from a module   <-   port 1029 (VELNOTOR_USB_DATA_PORT), connected at
 *           the first Read(2, ...) after openHandle; the stand-in sends its byte stream anew on
 *           every connection.
 * Only device 0 (mask bit 0) exists. Read returns the bytes there are now (waiting at most 10 ms),
 * -19 when there are none yet, -1 when the pipe is not open, -5 on an error or a closed connection.
 *
 * Build (from the repository root, JAVA_HOME the JDK, e.g. /usr/lib/jvm/java-17-openjdk-amd64;
 * the Maven build does the same into its build directory):
 *   gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *       -o target/libusbdll.so stubs/usbdll.c
 */
#include <jni.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <poll.h>
#include <stdlib.h>
#include <sys/socket.h>
#include <unistd.h>

#define NO_DATA (-19)
#define NOT_OPEN (-1)
#define LINK_ERROR (-5)

static int opened = 0;
static int fds[3] = {-1, -1, -1};	/* socket of pipe 1 and pipe 2 */

static int portOf(int pipe) {
	const char *value = getenv(pipe == 1 ? "VELNOTOR_USB_PORT" : "VELNOTOR_USB_DATA_PORT");
	return value != NULL ? atoi(value) : (pipe == 1 ? 1028 : 1029);
}

/* Connects to 127.0.0.1 on the port of the pipe; returns the socket or -1. */
static int dial(int pipe) {
	struct sockaddr_in address = {0};
	int fd = socket(AF_INET, SOCK_STREAM, 0);
	if (fd < 0)
		return -1;
	address.sin_family = AF_INET;
	address.sin_port = htons(portOf(pipe));
	address.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
	if (connect(fd, (struct sockaddr *) &address, sizeof address) < 0) {
		close(fd);
		return -1;
	}
	return fd;
}

static void closePipes(void) {
	for (int pipe = 1; pipe <= 2; pipe++) {
		if (fds[pipe] >= 0)
			close(fds[pipe]);
		fds[pipe] = -1;
	}
	opened = 0;
}

JNIEXPORT jint JNICALL Java_velnotor_USB_nActiveDevices(JNIEnv *env, jobject self, jint mask) {
	int fd;
	if (!(mask & 1))
		return 0;
	fd = dial(1);
	if (fd < 0)
		return 0;
	close(fd);
	return 1;
}

JNIEXPORT jint JNICALL Java_velnotor_USB_openHandle(JNIEnv *env, jobject self, jint mask) {
	closePipes();
	if (!(mask & 1) || (fds[1] = dial(1)) < 0)
		return -1;
	opened = 1;
	return 0;
}

JNIEXPORT void JNICALL Java_velnotor_USB_closeHandle(JNIEnv *env, jobject self) {
	closePipes();
}

JNIEXPORT jint JNICALL Java_velnotor_USB_Write(JNIEnv *env, jobject self, jint pipe, jint nwrite, jbyteArray writeBuff) {
	jbyte *bytes;
	jint sent = 0;
	if (pipe != 1 || fds[1] < 0)
		return NOT_OPEN;
	if (nwrite < 0 || nwrite > (*env)->GetArrayLength(env, writeBuff))
		return LINK_ERROR;
	bytes = (*env)->GetByteArrayElements(env, writeBuff, NULL);
	while (sent < nwrite) {
		ssize_t n = send(fds[1], bytes + sent, nwrite - sent, MSG_NOSIGNAL);
		if (n <= 0) {
			sent = LINK_ERROR;
			break;
		}
		sent += n;
	}
	(*env)->ReleaseByteArrayElements(env, writeBuff, bytes, JNI_ABORT);
	return sent;
}

JNIEXPORT jint JNICALL Java_velnotor_USB_Read(JNIEnv *env, jobject self, jint pipe, jint nread, jbyteArray readBuff) {
	char buffer[65536];
	struct pollfd ready;
	ssize_t n;
	if ((pipe != 1 && pipe != 2) || !opened)
		return NOT_OPEN;
	if (fds[pipe] < 0 && (pipe == 1 || (fds[2] = dial(2)) < 0))
		return NOT_OPEN;
	ready.fd = fds[pipe];
	ready.events = POLLIN;
	if (poll(&ready, 1, 10) <= 0)
		return NO_DATA;
	if (nread > (*env)->GetArrayLength(env, readBuff))
		nread = (*env)->GetArrayLength(env, readBuff);
	if (nread > (jint) sizeof buffer)
		nread = sizeof buffer;
	if (nread <= 0)
		return NO_DATA;
	n = recv(fds[pipe], buffer, nread, 0);
	if (n <= 0)
		return LINK_ERROR;
	(*env)->SetByteArrayRegion(env, readBuff, 0, (jsize) n, (jbyte *) buffer);
	return (jint) n;
}
