#!/bin/sh
# Starts the stand-in server in server/ with every built plug-in jar (build them first with
# "mvn verify"). Arguments are passed to the host: more plug-in jars or class folders.
set -e
cd "$(dirname "$0")"
mkdir -p server/plugins
cp [0-9][0-9][0-9]_*/target/[0-9][0-9][0-9]_*.jar server/plugins/
cd server
# The update check of 010_shield asks updates.example: it is this machine here.
exec java -Djdk.net.hosts.file=../stubs/hosts -jar ../stubs/target/server.jar "$@"
