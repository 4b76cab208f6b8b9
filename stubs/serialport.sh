#!/usr/bin/env bash
# Stand-in for the computer's serial port (COM port) with the module stack plugged into it: a
# pseudo-terminal named like the port (/dev/COM1 for COM1, which jSerialComm opens for "COM1" on
# Linux) joined by socat to the module-stack stand-in (stubs/modulestack.py) over TCP/IP.
#   bash stubs/serialport.sh [PORT [HOST:TCPPORT]]      # defaults: COM1 127.0.0.1:1028
# socat ends when the stand-in closes the connection (RST of the first module); it is started
# again, so the port comes back. Stop the script with kill (SIGTERM): the link is removed.
port=${1:-COM1}
case $port in /*) link=$port ;; *) link=/dev/$port ;; esac
stack=${2:-127.0.0.1:1028}
trap 'kill $socat_pid 2>/dev/null; wait; rm -f "$link"; exit 0' TERM INT
while :; do
	socat pty,link="$link",raw,echo=0 tcp:"$stack" &
	socat_pid=$!
	wait $socat_pid
	sleep 0.2
done
