#!/usr/bin/env bash
# Starts MariaDB on this machine as the MySQL database setup expects it (run as root):
# table names case-insensitive (the given SQL writes USE MYSQL and NAASADMN in upper case) and the
# DBA user root reachable over TCP 127.0.0.1 with password rootpw.
set -eu
printf '[mysqld]\nlower_case_table_names = 1\n' > /etc/mysql/mariadb.conf.d/99-naas.cnf
mariadb -e 'SELECT 1' >/dev/null 2>&1 || service mariadb start
for i in $(seq 30); do mariadb -e 'SELECT 1' >/dev/null 2>&1 && break; sleep 1; done
mariadb -e "ALTER USER root@localhost IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('rootpw')"
